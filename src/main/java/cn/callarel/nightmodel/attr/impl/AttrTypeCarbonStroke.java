/*
 * Sets the stroke colour of a StrokeView from a colour resource named by the value. Other views
 * and unknown names are ignored.
 */
package cn.callarel.nightmodel.attr.impl;

import android.content.res.Resources;
import android.view.View;

import cn.callarel.nightmodel.attr.AttrType;

import carbon.view.StrokeView;

public class AttrTypeCarbonStroke extends AttrType {
    public AttrTypeCarbonStroke() {
        super("carbon_stroke");
    }

    @Override
    public void apply(View view, String value) {
        Resources resources = view.getResources();
        final int resId = resources.getIdentifier(value, "color", view.getContext().getPackageName());
        if (resId == 0) {
            return;
        }

        // setStroke takes a single int colour, so any state list in the resource collapses to its
        // default colour.
        if (view instanceof StrokeView) {
            ((StrokeView) view).setStroke(resources.getColor(resId));
            // postInvalidate schedules a redraw with the new stroke and may be called off the UI
            // thread.
            view.postInvalidate();
        }
    }
}
