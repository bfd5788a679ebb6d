/*
 * Wires an AskListActivity's app bar, toolbar, header texts and image, list, refresh, loading,
 * floating ask button and mask views to its fields, and reads the toolbar background colour from
 * resources. The constructor must run before the activity touches any of those fields. unbind then
 * nulls the view fields, so the activity must not use them afterwards. bgToolbar is a plain int
 * colour, so unbind leaves it as is.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.zalrivan.easybible.view.FloatAskButton;
import org.zalrivan.easybible.view.LoadingLayout;

public class AskListActivity_ViewBinding implements Unbinder {
  public AskListActivity target;

  @UiThread
  public AskListActivity_ViewBinding(AskListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view has another
    // class, and the message names the field.
    target.appBar = Utils.castView(Utils.findRequiredView(source,
        2131427427, "field 'appBar'"), 2131427427, "field 'appBar'", AppBarLayout.class);
    target.toolbar = Utils.castView(Utils.findRequiredView(source,
        2131428365, "field 'toolbar'"), 2131428365, "field 'toolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.castView(Utils.findRequiredView(source,
        2131428482, "field 'tvToolbarTitle'"), 2131428482, "field 'tvToolbarTitle'", TextView.class);
    target.ivImage = Utils.castView(Utils.findRequiredView(source,
        2131427900, "field 'ivImage'"), 2131427900, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.castView(Utils.findRequiredView(source,
        2131428480, "field 'tvTitle'"), 2131428480, "field 'tvTitle'", TextView.class);
    target.tvCount = Utils.castView(Utils.findRequiredView(source,
        2131428407, "field 'tvCount'"), 2131428407, "field 'tvCount'", TextView.class);
    target.rvList = Utils.castView(Utils.findRequiredView(source,
        2131428191, "field 'rvList'"), 2131428191, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.castView(Utils.findRequiredView(source,
        2131428154, "field 'refreshLayout'"), 2131428154, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingLayout = Utils.castView(Utils.findRequiredView(source,
        2131428003, "field 'loadingLayout'"), 2131428003, "field 'loadingLayout'", LoadingLayout.class);
    target.floatAsk = Utils.castView(Utils.findRequiredView(source,
        2131427802, "field 'floatAsk'"), 2131427802, "field 'floatAsk'", FloatAskButton.class);
    // maskView is kept as a plain View, so only the presence check applies and no cast is done.
    target.maskView = Utils.findRequiredView(source,
        2131428010, "field 'maskView'");
    // The colour is resolved against the source view's context, so it follows that context's theme
    // and resource configuration, such as night mode.
    Context context = source.getContext();
    target.bgToolbar = ContextCompat.getColor(context, R.color.ask_toolbar_bg);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AskListActivity target = this.target;
    // Target is taken and cleared before the fields are nulled, so a second unbind fails here
    // instead of touching fields that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvCount = null;
    target.rvList = null;
    target.refreshLayout = null;
    target.loadingLayout = null;
    target.floatAsk = null;
    target.maskView = null;
  }
}
