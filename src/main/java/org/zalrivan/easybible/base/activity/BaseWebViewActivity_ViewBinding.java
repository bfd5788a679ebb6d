/*
 * Binds the activity's wvContent field to the WebView with id wv_content inside the given root
 * view, and clears that field again on unbind. The binding holds the activity reference until
 * unbind, so unbind must run once when the view goes away.
 */
package org.zalrivan.easybible.base.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zalrivan.easybible.R;

public class BaseWebViewActivity_ViewBinding implements Unbinder {
  public BaseWebViewActivity activity;

  @UiThread
  public BaseWebViewActivity_ViewBinding(BaseWebViewActivity activity, View source) {
    this.activity = activity;

    // findRequiredView throws if wv_content is missing from the layout, so the activity's layout
    // must contain that id as a WebView.
    activity.wvContent = Utils.castView(Utils.findRequiredView(source, R.id.wv_content, "field 'wvContent'"), R.id.wv_content, "field 'wvContent'", WebView.class);
  }

  @CallSuper
  @Override
  public final void unbind() {
    BaseWebViewActivity activity = this.activity;
    // A second unbind throws, because the first one nulled the activity reference.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.activity = null;
    activity.wvContent = null;
  }
}
