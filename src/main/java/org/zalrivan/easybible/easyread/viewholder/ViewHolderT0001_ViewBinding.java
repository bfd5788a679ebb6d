/*
 * Finds the banner view of a T0001 holder in its inflated layout and clears it again on unbind.
 * The constructor throws if the layout has no banner id or that view is not an MZBannerView.
 * Unbind works once; a second call throws IllegalStateException, because target is nulled on the
 * first call.
 */
package org.zalrivan.easybible.easyread.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zhouwei.mzbanner.MZBannerView;

import org.zalrivan.easybible.R;

import butterknife.internal.Utils;
public class ViewHolderT0001_ViewBinding implements Unbinder {
  public ViewHolderT0001 target;

  @UiThread
  public ViewHolderT0001_ViewBinding(ViewHolderT0001 target, View source) {
    this.target = target;

    target.banner = Utils.castView(Utils.findRequiredView(source, R.id.banner, "field 'banner'"), R.id.banner, "field 'banner'", MZBannerView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    ViewHolderT0001 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
