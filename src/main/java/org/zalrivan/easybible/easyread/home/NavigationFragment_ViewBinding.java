/*
 * Binds the toolbar and the grid RecyclerView of a NavigationFragment's layout into its fields by
 * id, and throws through ButterKnife's Utils if a view is absent or has another type; unbind nulls
 * them once.
 */
package org.zalrivan.easybible.easyread.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class NavigationFragment_ViewBinding implements Unbinder {
  public NavigationFragment target;

  @UiThread
  public NavigationFragment_ViewBinding(NavigationFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.castView(Utils.findRequiredView(source, 2131428365, "field 'toolbar'"), 2131428365, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, 2131428193, "field 'mRecyclerView'"), 2131428193, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    NavigationFragment target = this.target;
    // A null target means unbind already ran, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
  }
}
