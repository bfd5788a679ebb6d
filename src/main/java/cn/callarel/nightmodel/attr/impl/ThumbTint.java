/*
 * Tints a SeekBar's thumb with a colour state list resource named by the value. Nothing happens
 * below API 21, on other views, or for unknown names.
 */
package cn.callarel.nightmodel.attr.impl;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.SeekBar;

import cn.callarel.nightmodel.attr.AttrType;

public class ThumbTint extends AttrType {

    public ThumbTint() {
        super("thumbTint");
    }

    @Override
    public void apply(View view, String value) {
        Resources resources = view.getResources();
        final int resId = resources.getIdentifier(value, "color", view.getContext().getPackageName());
        if (resId == 0) {
            return;
        }

        // setThumbTintList was added in API 21, so older devices keep their thumb colour.
        if (view instanceof SeekBar && Build.VERSION.SDK_INT >= 21) {
            ((SeekBar) view).setThumbTintList(resources.getColorStateList(resId));
        }
    }

    @Override
    public String getResourceName(String value, Resources resources) {
        // Thumb tint names resolve like integer resources.
        return getIntResourceName(value, resources);
    }

}
