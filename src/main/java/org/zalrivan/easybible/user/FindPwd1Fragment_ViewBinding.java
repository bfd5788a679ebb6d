/*
 * Binds FindPwd1Fragment's four annotated view fields to views found by id in the given root, and
 * clears them again on unbind.
 */
package org.zalrivan.easybible.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.LoginButton;

public class FindPwd1Fragment_ViewBinding implements Unbinder {
  public FindPwd1Fragment target;

  @UiThread
  public FindPwd1Fragment_ViewBinding(FindPwd1Fragment target, View source) {
    this.target = target;

    // findRequiredView throws with the field name in its message if the id is absent, and castView
    // throws if the view is not of the declared type.
    target.tvBindEmail = Utils.castView(Utils.findRequiredView(source, R.id.tv_bind_email, "field 'tvBindEmail'"), R.id.tv_bind_email, "field 'tvBindEmail'", TextView.class);
    target.tvGetVerifyCode = Utils.castView(Utils.findRequiredView(source, R.id.btn_confirm, "field 'tvGetVerifyCode'"), R.id.btn_confirm, "field 'tvGetVerifyCode'", LoginButton.class);
    target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llContent = Utils.castView(Utils.findRequiredView(source, R.id.ll_content, "field 'llContent'"), R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    FindPwd1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling target first makes a second unbind throw instead of running again.
    this.target = null;

    // Clearing the fields leaves the fragment holding no views once its layout is destroyed.
    target.tvBindEmail = null;
    target.tvGetVerifyCode = null;
    target.toolbar = null;
    target.llContent = null;
  }
}
