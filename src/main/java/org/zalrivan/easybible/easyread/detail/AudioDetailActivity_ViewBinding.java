package org.zalrivan.easybible.easyread.detail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;

import org.zalrivan.easybible.view.LoadingLayout;

/**
 * Holds the six view fields of an AudioDetailActivity from construction until unbind; target is
 * null once unbind has run.
 */
public class AudioDetailActivity_ViewBinding implements Unbinder {
  public AudioDetailActivity target;

  @UiThread
  public AudioDetailActivity_ViewBinding(AudioDetailActivity target, View source) {
    this.target = target;

    // Each field is looked up by id in source and checked against the expected type; the quoted
    // field name is only used in the failure message.
    target.appBar = g.c_2.a(g.c_2.b(source, org.zalrivan.easybible.easy.R.id.appBar, "field 'appBar'"), org.zalrivan.easybible.easy.R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.scrollView = g.c_2.a(g.c_2.b(source, org.zalrivan.easybible.easy.R.id.scrollView, "field 'scrollView'"), org.zalrivan.easybible.easy.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.clRoot = g.c_2.a(g.c_2.b(source, org.zalrivan.easybible.easy.R.id.clRoot, "field 'clRoot'"), org.zalrivan.easybible.easy.R.id.clRoot, "field 'clRoot'", CoordinatorLayout.class);
    target.loadingLayout = g.c_2.a(g.c_2.b(source, org.zalrivan.easybible.easy.R.id.loadingLayout, "field 'loadingLayout'"), org.zalrivan.easybible.easy.R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.llTool = g.c_2.a(g.c_2.b(source, org.zalrivan.easybible.easy.R.id.llTool, "field 'llTool'"), org.zalrivan.easybible.easy.R.id.llTool, "field 'llTool'", LinearLayout.class);
    target.llContent = g.c_2.a(g.c_2.b(source, org.zalrivan.easybible.easy.R.id.llContent, "field 'llContent'"), org.zalrivan.easybible.easy.R.id.llContent, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    // Unbinding twice throws, so callers must unbind exactly once per binding.
    AudioDetailActivity activity = this.target;
    if (activity == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields so a second unbind fails fast instead of touching a
    // released activity.
    this.target = null;

    activity.appBar = null;
    activity.scrollView = null;
    activity.clRoot = null;
    activity.loadingLayout = null;
    activity.llTool = null;
    activity.llContent = null;
  }
}
