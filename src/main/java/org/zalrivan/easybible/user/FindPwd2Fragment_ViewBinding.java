/*
 * Binds FindPwd2Fragment's five view fields from the given root by id, and nulls them on unbind.
 */
package org.zalrivan.easybible.user;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.VerifyCodeView;

public class FindPwd2Fragment_ViewBinding implements Unbinder {
  public FindPwd2Fragment target;

  @UiThread
  public FindPwd2Fragment_ViewBinding(FindPwd2Fragment target, View source) {
    this.target = target;

    // Each lookup throws with the field name when the id is missing, and castView also throws on a
    // type mismatch.
    target.verifyCodeView = Utils.castView(Utils.findRequiredView(source, R.id.verify_code_view, "field 'verifyCodeView'"), R.id.verify_code_view, "field 'verifyCodeView'", VerifyCodeView.class);
    target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pbSwitcher = Utils.castView(Utils.findRequiredView(source, R.id.pb_switcher, "field 'pbSwitcher'"), R.id.pb_switcher, "field 'pbSwitcher'", ViewFlipper.class);
    target.tvCountDown = Utils.castView(Utils.findRequiredView(source, R.id.tv_find_pwd_count_down, "field 'tvCountDown'"), R.id.tv_find_pwd_count_down, "field 'tvCountDown'", TextView.class);
    // progressBar is declared as a plain View, so it is stored without a cast and may be of any
    // view type.
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public final void unbind() {
    FindPwd2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing target before the fields means a repeated unbind throws IllegalStateException
    // instead of running again.
    this.target = null;

    // All five fields are nulled, so no view outlives the destroyed layout through the fragment.
    target.verifyCodeView = null;
    target.toolbar = null;
    target.pbSwitcher = null;
    target.tvCountDown = null;
    target.progressBar = null;
  }
}
