/*
 * Binds an AskFragment's list, refresh and loading views from a root view and later clears them.
 * The constructor looks up each view by resource id and throws if it is absent or of the wrong
 * type. unbind reverses this once, and a second unbind throws.
 */
package org.zalrivan.easybible.ask;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.zalrivan.easybible.view.LoadingLayout;

public class AskFragment_ViewBinding implements Unbinder {
  public AskFragment target;

  @UiThread
  public AskFragment_ViewBinding(AskFragment target, View source) {
    this.target = target;

    target.rvList = Utils.castView(Utils.findRequiredView(source,
        2131428191, "field 'rvList'"), 2131428191, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.castView(Utils.findRequiredView(source,
        2131428154, "field 'refreshLayout'"), 2131428154, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingLayout = Utils.castView(Utils.findRequiredView(source,
        2131428003, "field 'loadingLayout'"), 2131428003, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AskFragment target = this.target;
    // Guards against a double unbind: the first call nulls target, so any repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.refreshLayout = null;
    target.loadingLayout = null;
  }
}
