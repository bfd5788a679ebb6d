/*
 * Looks up the ten views an AskOthersActivity uses, stores them in its fields and reads the
 * toolbar background colour; unbind drops the views again. It must run after the activity's layout
 * is set, as onCreate does by calling ButterKnife.bind after setContentView, because every lookup
 * is required and throws when its id is absent.
 */
package org.zalrivan.easybible.ask;

import org.zalrivan.easybible.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.zalrivan.easybible.view.LoadingLayout;

public class AskOthersActivity_ViewBinding implements Unbinder {
  public AskOthersActivity target;

  @UiThread
  public AskOthersActivity_ViewBinding(AskOthersActivity target, View source) {
    this.target = target;

    // Each cast checks the found view against the expected class and reports the field name if
    // they differ. A layout change that swaps a view's type therefore fails here, at bind time.
    target.appBar = Utils.castView(Utils.findRequiredView(source,
        2131427427, "field 'appBar'"), 2131427427, "field 'appBar'", AppBarLayout.class);
    target.toolbar = Utils.castView(Utils.findRequiredView(source,
        2131428365, "field 'toolbar'"), 2131428365, "field 'toolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.castView(Utils.findRequiredView(source,
        2131428482, "field 'tvToolbarTitle'"), 2131428482, "field 'tvToolbarTitle'", TextView.class);
    target.rvList = Utils.castView(Utils.findRequiredView(source,
        2131428191, "field 'rvList'"), 2131428191, "field 'rvList'", RecyclerView.class);
    target.ivImage = Utils.castView(Utils.findRequiredView(source,
        2131427900, "field 'ivImage'"), 2131427900, "field 'ivImage'", ImageView.class);
    target.ivAvatar = Utils.castView(Utils.findRequiredView(source,
        2131427872, "field 'ivAvatar'"), 2131427872, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.castView(Utils.findRequiredView(source,
        2131428445, "field 'tvName'"), 2131428445, "field 'tvName'", TextView.class);
    target.refreshLayout = Utils.castView(Utils.findRequiredView(source,
        2131428154, "field 'refreshLayout'"), 2131428154, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingLayout = Utils.castView(Utils.findRequiredView(source,
        2131428003, "field 'loadingLayout'"), 2131428003, "field 'loadingLayout'", LoadingLayout.class);
    target.clHeader = Utils.castView(Utils.findRequiredView(source,
        2131427606, "field 'clHeader'"), 2131427606, "field 'clHeader'", ConstraintLayout.class);
    Context context = source.getContext();
    // bgToolbar is filled here to match its BindColor declaration in the activity; unbind leaves
    // it because it is a plain int.
    target.bgToolbar = ContextCompat.getColor(context, R.color.ask_toolbar_bg);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AskOthersActivity target = this.target;
    // Target is cleared before the fields, so every later call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.rvList = null;
    target.ivImage = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.refreshLayout = null;
    target.loadingLayout = null;
    target.clHeader = null;
  }
}
