/*
 * Binds the registration dialog's text fields, input layouts, login button and cancel icon into
 * EmailRegisterFragment, and sends clicks on three views to its onClick. The listeners are
 * DebouncingOnClickListener instances, which suppress rapid repeated clicks. The clicked views are
 * stored so unbind can detach their listeners. unbind nulls the target's fields and these
 * references, and it throws if it is called again.
 */
package org.zalrivan.easybible.user;

import static butterknife.internal.Utils.castView;
import static butterknife.internal.Utils.findRequiredView;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;

import butterknife.internal.DebouncingOnClickListener;

import org.zalrivan.easybible.view.ExpandTextInputLayout;
import org.zalrivan.easybible.view.LoginButton;

public class EmailRegisterFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  public EmailRegisterFragment target;

  /**
   * The login button is bound both as a field and as a click target; it is kept here so unbind can
   * remove its listener.
   */
  public View view2131428006;

  public View view2131427873;

  /**
   * A view bound only for its click, with no field on the target; it is kept here for unbind.
   */
  public View view2131428443;

  @UiThread
  public EmailRegisterFragment_ViewBinding(final EmailRegisterFragment target, View source) {
    this.target = target;

    target.etEmail = castView(findRequiredView(source, 2131427710, "field 'etEmail'"), 2131427710, "field 'etEmail'", TextInputEditText.class);
    target.tilEmail = castView(findRequiredView(source, 2131428354, "field 'tilEmail'"), 2131428354, "field 'tilEmail'", ExpandTextInputLayout.class);
    target.etPassword = castView(findRequiredView(source, 2131427715, "field 'etPassword'"), 2131427715, "field 'etPassword'", TextInputEditText.class);
    target.tilPassword = castView(findRequiredView(source, 2131428358, "field 'tilPassword'"), 2131428358, "field 'tilPassword'", ExpandTextInputLayout.class);
    View view;
    view = findRequiredView(source, 2131428006, "field 'loginButton' and method 'onClick'");
    target.loginButton = castView(view, 2131428006, "field 'loginButton'", LoginButton.class);
    view2131428006 = view;
    // The listener captures target, so every click reaches onClick with the clicked view, and
    // onClick sorts it by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCancel = castView(findRequiredView(source, 2131427876, "field 'ivCancel'"), 2131427876, "field 'ivCancel'", ImageView.class);
    view = findRequiredView(source, 2131427873, "method 'onClick'");
    view2131427873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = findRequiredView(source, 2131428443, "method 'onClick'");
    view2131428443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public final void unbind() {
    EmailRegisterFragment target = this.target;
    // The first unbind clears target, so any later call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.tilEmail = null;
    target.etPassword = null;
    target.tilPassword = null;
    target.loginButton = null;
    target.ivCancel = null;

    // Detaching the listeners ends the views' references to the fragment through the anonymous
    // classes.
    view2131428006.setOnClickListener(null);
    view2131428006 = null;
    view2131427873.setOnClickListener(null);
    view2131427873 = null;
    view2131428443.setOnClickListener(null);
    view2131428443 = null;
  }
}
