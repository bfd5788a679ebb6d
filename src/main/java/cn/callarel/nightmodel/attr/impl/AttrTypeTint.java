/*
 * Tints an ImageView with a colour state list resource named by the value. Unknown names and other
 * views are ignored.
 */
package cn.callarel.nightmodel.attr.impl;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import cn.callarel.nightmodel.attr.AttrType;

public class AttrTypeTint extends AttrType {

    public AttrTypeTint() {
        super("tint");
    }

    @Override
    public void apply(View view, String value) {
        Resources resources = view.getResources();
        final int resId = resources.getIdentifier(value, "color", view.getContext().getPackageName());
        if (resId == 0) {
            return;
        }

        if (view instanceof ImageView) {
            // ImageViewCompat sets the tint in the same way across API levels.
            ImageViewCompat.setImageTintList(((ImageView) view), resources.getColorStateList(resId));
        }
    }

    @Override
    public String getResourceName(String value, Resources resources) {
        // Tint names resolve like integer resources.
        return getIntResourceName(value, resources);
    }

}
