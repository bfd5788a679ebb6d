/*
 * Butter Knife binding for the search result fragment. The constructor finds the recycler view,
 * refresh layout and loading layout by ID in the inflated view and stores them in the fragment's
 * fields. unbind sets those fields back to null and can run only once per binding.
 */
package org.zalrivan.easybible.easyread.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.LoadingLayout;

public class EasyReadSearchFragment_ViewBinding implements Unbinder {
    public EasyReadSearchFragment target;

    @UiThread
    public EasyReadSearchFragment_ViewBinding(EasyReadSearchFragment target, View source) {
        this.target = target;

        // Each lookup fails at bind time if its ID is missing from the layout or if the view there
        // is not of the expected class; the quoted field name appears in the error message.
        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.rcyclerView_easy_read_search, "field 'mRecyclerView'"), R.id.rcyclerView_easy_read_search, "field 'mRecyclerView'", RecyclerView.class);
        target.mSRefreshView = Utils.castView(Utils.findRequiredView(source, R.id.srefresh_view_easy_read_search, "field 'mSRefreshView'"), R.id.srefresh_view_easy_read_search, "field 'mSRefreshView'", SmartRefreshLayout.class);
        target.loadingLayout = Utils.castView(Utils.findRequiredView(source, R.id.loading_layout_easy_read_search, "field 'loadingLayout'"), R.id.loading_layout_easy_read_search, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EasyReadSearchFragment target = this.target;
        // Clearing target first makes a repeated unbind fail with this exception instead of
        // silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields are null; onDestroyView calls unbind before
        // cancelling calls and handler messages.
        target.mRecyclerView = null;
        target.mSRefreshView = null;
        target.loadingLayout = null;
    }
}
