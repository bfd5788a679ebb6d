/*
 * Reads the background and text colour from a style resource named by the value and applies each
 * one the style defines. The background goes to any view; the text colour goes only to TextViews.
 */
package cn.callarel.nightmodel.attr.impl;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.callarel.nightmodel.attr.AttrType;

public class AttrTypeTextStyle extends AttrType {

    /**
     * The order of this array sets the indices used below: 0 is background and 1 is textColor.
     */
    private static int[] themeIds = new int[]{
            android.R.attr.background,
            android.R.attr.textColor,
    };

    public AttrTypeTextStyle() {
        super("style");
    }

    @Override
    public void apply(View view, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int resId = view.getResources().getIdentifier(value, "style", view.getContext().getPackageName());
        if (resId != 0) {
            TypedArray typedArray = view.getContext().obtainStyledAttributes(resId, themeIds);
            // hasValue skips attributes the style does not define, so the current background or
            // colour is not cleared.
            if (typedArray.hasValue(0)) {
                Drawable drawable = typedArray.getDrawable(0);
                if (drawable != null) {
                    view.setBackground(drawable);
                }
            }
            if (view instanceof TextView && typedArray.hasValue(1)) {
                // The default of 0 is never used, because hasValue was checked first.
                int color = typedArray.getColor(1, 0);
                ((TextView) view).setTextColor(color);
            }
            // The TypedArray must be recycled after all reads, and only when a style was found.
            typedArray.recycle();
        }
    }

    @Override
    public String getResourceName(String value, Resources resources) {
        // Drops the first character of the value; for example "@x" becomes "x". An empty value
        // throws.
        return value.substring(1);
    }
}
