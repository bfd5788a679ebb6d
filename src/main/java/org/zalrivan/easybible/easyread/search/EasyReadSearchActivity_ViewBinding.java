/*
 * Butter Knife binding for the search activity. The constructor looks up four views by ID in the
 * source view and writes them into the activity's fields. unbind clears those fields and the
 * stored target again.
 */
package org.zalrivan.easybible.easyread.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.lapism.searchView.SearchView;

import butterknife.internal.Utils;

import org.zalrivan.easybible.R;

public class EasyReadSearchActivity_ViewBinding implements Unbinder {
    public EasyReadSearchActivity target;

    @UiThread
    public EasyReadSearchActivity_ViewBinding(EasyReadSearchActivity target, View source) {
        this.target = target;

        // findRequiredView fails when the ID is absent and castView fails when the view is not of
        // the given class; the quoted field name appears in their error messages.
        target.mSearchView = Utils.castView(Utils.findRequiredView(source, R.id.SearchView, "field 'mSearchView'"), R.id.SearchView, "field 'mSearchView'", SearchView.class);
        target.mTabLayout = Utils.castView(Utils.findRequiredView(source, R.id.v_tab, "field 'mTabLayout'"), R.id.v_tab, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.castView(Utils.findRequiredView(source, R.id.vp_container, "field 'mViewPager'"), R.id.vp_container, "field 'mViewPager'", ViewPager.class);
        // shadow is declared as a plain View, so no cast is needed.
        target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        EasyReadSearchActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchView = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.shadow = null;
    }
}
