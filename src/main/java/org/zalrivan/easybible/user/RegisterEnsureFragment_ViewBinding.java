/*
 * Binds RegisterEnsureFragment's email label and register button, and attaches debounced listeners
 * that forward clicks on btn_register and tv_register_cancel to the fragment's onClick.
 */
package org.zalrivan.easybible.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.LoginButton;

public class RegisterEnsureFragment_ViewBinding implements Unbinder {
  public RegisterEnsureFragment target;

  /**
   * Both clickable views are kept here so unbind can detach their listeners. The cancel view has
   * no field on the fragment and is held only by this binding.
   */
  public View loginButtonView;

  public View cancelView;

  @UiThread
  public RegisterEnsureFragment_ViewBinding(final RegisterEnsureFragment target, View source) {
    this.target = target;

    target.tvEmail = Utils.castView(Utils.findRequiredView(source, R.id.tv_email, "field 'tvEmail'"), R.id.tv_email, "field 'tvEmail'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'loginButton' and method 'onClick'");
    target.loginButton = Utils.castView(view, R.id.btn_register, "field 'loginButton'", LoginButton.class);
    loginButtonView = view;
    loginButtonView.setOnClickListener(new LoginClickListener(target));
    // The cancel view is only checked to exist, never cast, because only its listener is needed.
    view = Utils.findRequiredView(source, R.id.tv_register_cancel, "method 'onClick'");
    cancelView = view;
    cancelView.setOnClickListener(new CancelClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    RegisterEnsureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tvEmail = null;
    target.loginButton = null;

    // Removing the listeners stops the views from holding the fragment after unbind.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
