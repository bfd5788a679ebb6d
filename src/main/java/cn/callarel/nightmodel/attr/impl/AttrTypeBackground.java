/*
 * Replaces a view's background with a drawable resolved from the attribute value. Nothing happens
 * for a null view, an empty value, a name that yields no drawable, or a drawable that is already
 * the current background. On API 16 the view's padding is saved before the change and restored
 * after it.
 */
package cn.callarel.nightmodel.attr.impl;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import cn.callarel.nightmodel.attr.AttrType;

public class AttrTypeBackground extends AttrType {
    public AttrTypeBackground() {
        super("background");
    }

    @Override
    public void apply(View view, String value) {
        if(view==null||TextUtils.isEmpty(value)){
            return;
        }
        Drawable drawable = getDrawable(view.getContext(), value);
        // The identity check avoids resetting a background that is already in place.
        if(drawable==null || view.getBackground()==drawable){
            return;
        }

        // Padding is read before setBackground, because a new background can overwrite the view's
        // padding.
        int mPaddingLeft = view.getPaddingLeft();
        int mPaddingTop = view.getPaddingTop();
        int mPaddingRight = view.getPaddingRight();
        int mPaddingBottom = view.getPaddingBottom();

        view.setBackground(drawable);

        if(Build.VERSION.SDK_INT == 16){  //恢复设置背景前的 padding
            view.setPadding(mPaddingLeft,mPaddingTop,mPaddingRight,mPaddingBottom);
        }
    }

    @Override
    public String getResourceName(String value, Resources resources) {
        // Background names resolve the same way as integer resources, through the base class's
        // getIntResourceName.
        return getIntResourceName(value, resources);
    }
}
