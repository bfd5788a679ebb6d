/*
 * Sets a Toolbar's title colour from a colour resource named by the value. Unknown names and other
 * views leave the title as it is.
 */
package cn.callarel.nightmodel.attr.impl;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import cn.callarel.nightmodel.attr.AttrType;

public class AttrTypeTitleTextColor extends AttrType {

    public AttrTypeTitleTextColor() {
        super("titleTextColor");
    }

    @Override
    public void apply(View view, String value) {
        Resources resources = view.getResources();
        final int resId = resources.getIdentifier(value, "color", view.getContext().getPackageName());
        if (resId == 0) {
            return;
        }

        if (view instanceof Toolbar) {
            try {
                ((Toolbar) view).setTitleTextColor(resources.getColor(resId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
