/*
 * Applies a colour resource named by the value as a TextView's text colour. It reads the full
 * ColorStateList so that colours for states such as pressed or disabled are kept.
 */
package cn.callarel.nightmodel.attr.impl;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.callarel.nightmodel.attr.AttrType;

public class AttrTypeTextColor extends AttrType {

    public AttrTypeTextColor() {
        super("textColor");
    }

    @Override
    public void apply(View view, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Resources resources = view.getResources();
        final int resId = resources.getIdentifier(value, "color", view.getContext().getPackageName());
        // An unknown colour name, or a view that is not a TextView, leaves the text colour as it
        // is.
        if (resId == 0) {
            return;
        }

        if (view instanceof TextView) {
            try {
                // Exceptions from the lookup are caught and logged, so a bad resource does not
                // stop the view from being restyled.
                ColorStateList color = resources.getColorStateList(resId);
                if (null != color)
                    ((TextView) view).setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getResourceName(String value, Resources resources) {
        return getIntResourceName(value, resources);
    }
}
