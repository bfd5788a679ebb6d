/*
 * Applies one colour state list to both the icon tint and the text colour of the items in a
 * BottomNavigationViewEx. Each item is updated on its own, so a failure on one item does not stop
 * the others.
 */
package cn.callarel.nightmodel.attr.impl;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;

import cn.callarel.nightmodel.attr.AttrType;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

/**
 * BottomNavigationView Item IconTint.
 */
public class BottomBarTint extends AttrType {

    public BottomBarTint() {
        super("itemIconTint");
    }

    @Override
    public void apply(View view, String value) {
        Resources resources = view.getResources();
        final int resId = resources.getIdentifier(value, "color", view.getContext().getPackageName());
        if (resId == 0) {
            return;
        }

        if (view instanceof BottomNavigationViewEx) {
            try {
                // The null check and the outer catch both guard the ColorStateList lookup before
                // any item is touched.
                ColorStateList color = resources.getColorStateList(resId);
                if (null != color) {
                    // The loop always tries item indices 0 to 3, whatever the real item count is.
                    // An index with no item throws, and that exception is swallowed.
                    for (int i = 0; i < 4; i++) {
                        try {
                            ((BottomNavigationViewEx) view).getBottomNavigationItemView(i).setIconTintList(color);
                        } catch (Exception e) {

                        }
                        // The text colour has its own try block, so it is still applied when
                        // setting the icon tint fails.
                        try {
                            ((BottomNavigationViewEx) view).getBottomNavigationItemView(i).setTextColor(color);
                        } catch (Exception e) {

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
