/*
 * Recolours the ripple of a RippleView. getInfoFromView must run first to record the old ripple's
 * style, hotspot flag and radius in fields. apply then builds a new ripple from those fields and a
 * colour state list.
 */
package cn.callarel.nightmodel.attr.impl;

import android.content.res.Resources;
import android.view.View;


import carbon.drawable.ripple.RippleDrawable;

import cn.callarel.nightmodel.attr.AttrType;

import carbon.drawable.ripple.RippleView;

/**
 * Rebuilds the ripple of a RippleView view in a new colour, reusing the style,
 * isHotspotEnable and radius captured by getInfoFromView.
 */
public class AttrTypeCarbonRippleColor extends AttrType {

    /**
     * These three fields are shared by every view this instance handles. Until getInfoFromView
     * finds a ripple they stay false, 0 and null.
     */
    private boolean isHotspotEnable;
    private int radius;
    private RippleDrawable.Style style;

    public AttrTypeCarbonRippleColor() {
        super("carbon_rippleColor");
    }

    @Override
    public void apply(View view, String value) {
        Resources resources = view.getResources();
        final int resId = resources.getIdentifier(value, "color", view.getContext().getPackageName());
        // A colour name that is not found leaves the ripple untouched.
        if (resId == 0) {
            return;
        }
        if (view instanceof RippleView) {
            try {
                // A ColorStateList is used so that state-specific colours in the resource carry
                // over. Errors from building or setting the ripple are logged, not thrown.
                RippleDrawable rippleDrawable = RippleDrawable.create(resources.getColorStateList(resId), style, view, isHotspotEnable, radius);
                // The ripple is built even in edit mode, but it is installed only at run time.
                if (view.isInEditMode()) return;
                ((RippleView) view).setRippleDrawable(rippleDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getInfoFromView(View view) {
        super.getInfoFromView(view);
        if (view instanceof RippleView) {
            RippleDrawable rippleDrawable = ((RippleView) view).getRippleDrawable();
            // A view with no ripple leaves the fields with the values stored by an earlier call.
            if (rippleDrawable != null) {
                style = rippleDrawable.getStyle();
                isHotspotEnable = rippleDrawable.isHotspotEnabled();
                radius = rippleDrawable.getRadius();
            }
        }
    }
}
