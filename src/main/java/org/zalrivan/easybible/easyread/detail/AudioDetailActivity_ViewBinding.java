/*
 * Connects AudioDetailActivity's view fields to the views of an inflated layout, and releases them
 * later, on top of the base detail binding. The constructor runs the base binding first, then
 * finds each view by resource ID and assigns it to the activity. unbind may be called at most
 * once, and it hands off to the base class after its own clearing.
 */
package org.zalrivan.easybible.easyread.detail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.LoadingLayout;
import org.zalrivan.easybible.view.MyNestedScrollView;

public class AudioDetailActivity_ViewBinding extends BaseDetailActivity_ViewBinding {
  public AudioDetailActivity target;

  @UiThread
  public AudioDetailActivity_ViewBinding(AudioDetailActivity target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredView throws if the ID is absent from source, and castView throws if the view is
    // not of the stated class; the quoted field name only labels those error messages.
    target.appBar = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.app_bar, "field 'appBar'"), R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.scrollView = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'", MyNestedScrollView.class);
    target.clRoot = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.cl_root, "field 'clRoot'"), R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
    target.loadingLayout = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.llTool = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.ll_tool, "field 'llTool'"), R.id.ll_tool, "field 'llTool'", LinearLayout.class);
    target.llContent = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.ll_content, "field 'llContent'"), R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioDetailActivity activity = this.target;
    // A second unbind call ends up here, because the first call cleared target.
    if (activity == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    activity.appBar = null;
    activity.llContent = null;
    // Runs last, so the base class releases its bindings after this subclass has finished its own.
    super.unbind();
  }
}
