/*
 * Swaps an ImageView's image for a drawable resolved from the value. Non-ImageViews and unresolved
 * names are ignored.
 */
package cn.callarel.nightmodel.attr.impl;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cn.callarel.nightmodel.attr.AttrType;

public class AttrTypeImageSrc extends AttrType {
    public AttrTypeImageSrc() {
        super("src");
    }

    @Override
    public void apply(View view, String value) {
        // The type check comes first, so no lookup is done for views that cannot show an image.
        if (!(view instanceof ImageView)) {
            return;
        }

        // getDrawable comes from the base class, and a null result means nothing is changed.
        Drawable drawable = getDrawable(view.getContext(), value);
        if (drawable == null) {
            return;
        }
        final ImageView imageView = (ImageView) view;
        imageView.setImageDrawable(drawable);
    }

    @Override
    public String getResourceName(String value, Resources resources) {
        // Source names resolve like integer resources.
        return getIntResourceName(value, resources);
    }
}
