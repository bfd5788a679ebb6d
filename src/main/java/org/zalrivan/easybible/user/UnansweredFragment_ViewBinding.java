/*
 * Looks up the fragment's RecyclerView and LoadingLayout by id in the inflated view and assigns
 * them, then nulls both fields again on unbind.
 */
package org.zalrivan.easybible.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.LoadingLayout;

public class UnansweredFragment_ViewBinding implements Unbinder {
    public UnansweredFragment target;

    @UiThread
    public UnansweredFragment_ViewBinding(UnansweredFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the layout lacks the id, and castView throws if the view has
        // another type.
        target.rvList = Utils.castView(Utils.findRequiredView(source, R.id.rv_list, "field 'rvList'"), R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.loadingLayout = Utils.castView(Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @CallSuper
    @Override
    public final void unbind() {
        UnansweredFragment target = this.target;
        // target is nulled before the fields, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.loadingLayout = null;
    }
}
