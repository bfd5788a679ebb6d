/*
 * Sets a view's alpha from a fraction resource found by name in the app's own package. If the name
 * resolves to no resource, the view is left unchanged.
 */
package cn.callarel.nightmodel.attr.impl;

import android.content.res.Resources;
import android.view.View;

import cn.callarel.nightmodel.attr.AttrType;

public class AttrTypeAlpha extends AttrType {

    public AttrTypeAlpha() {
        super("alpha");
    }

    @Override
    public void apply(View view, String value) {
        Resources resources = view.getResources();
        final int resId = resources.getIdentifier(value, "fraction", view.getContext().getPackageName());
        // getIdentifier returns 0 when no fraction of that name exists.
        if (resId == 0) {
            return;
        }
        try {
            // With base 1 and pbase 0, a plain fraction such as 50% becomes 0.5f, while a
            // parent-relative one such as 50%p becomes 0. Lookup failures are only logged.
            view.setAlpha(resources.getFraction(resId, 1, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getIntResourceName(String value, Resources resources) {
        String res = super.getIntResourceName(value, resources);
        // Only this one name is swapped for its percentage variant; every other name from the base
        // class passes through as is.
        if ("error_image_alpha".equals(res)) {
            res = "error_image_alpha_percentage";
        }
        return res;
    }
}
