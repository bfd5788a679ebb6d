/*
 * Binds three views from an EasyReadPageFragment's layout into the fragment's fields, and clears
 * them again on unbind. The constructor looks each view up by id under the given root and casts it
 * to the field's type. ButterKnife's Utils throws if a view is absent or has another type, so the
 * layout must contain all three ids.
 */
package org.zalrivan.easybible.easyread.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

import org.zalrivan.easybible.view.LoadingLayout;

public class EasyReadPageFragment_ViewBinding implements Unbinder {
  public EasyReadPageFragment target;

  @UiThread
  public EasyReadPageFragment_ViewBinding(EasyReadPageFragment target, View source) {
    this.target = target;

    target.layoutLoading = Utils.castView(Utils.findRequiredView(source, 2131427947, "field 'layoutLoading'"), 2131427947, "field 'layoutLoading'", LoadingLayout.class);
    target.refreshLayout = Utils.castView(Utils.findRequiredView(source, 2131428154, "field 'refreshLayout'"), 2131428154, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, 2131428191, "field 'mRecyclerView'"), 2131428191, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    EasyReadPageFragment target = this.target;
    // A null target means unbind already ran, so a second call throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLoading = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
  }
}
