/*
 * Passes SlidingTabLayout views to App.styleTabLayout for restyling; other views are left alone.
 */
package cn.callarel.nightmodel.attr.impl;

import android.view.View;

import cn.callarel.nightmodel.attr.AttrType;

import com.flyco.tablayout.SlidingTabLayout;

import org.zalrivan.easybible.app.App;

public class SlidingTabLayoutColor extends AttrType {

    public SlidingTabLayoutColor() {
        super("SlidingTabLayoutColor");
    }

    @Override
    public void apply(View view, String value) {
        // The value is ignored; restyling goes to App.
        if (view instanceof SlidingTabLayout) {
            view.getContext();
            // The colours come from App.styleTabLayout, not from any resource lookup done here.
            App.styleTabLayout((SlidingTabLayout) view);
        }
    }

}
