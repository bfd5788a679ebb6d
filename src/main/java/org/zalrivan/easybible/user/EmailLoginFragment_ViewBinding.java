/*
 * Binds the login dialog's text fields, input layouts, progress view and cancel icon into
 * EmailLoginFragment, and sends clicks on three views to its onViewClicked. Each listener is a
 * DebouncingOnClickListener, which suppresses rapid repeated clicks. The clicked views are kept in
 * fields so unbind can detach their listeners. unbind clears the target's fields and these
 * references, and it throws if it is called a second time.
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

public class EmailLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  public EmailLoginFragment target;

  /**
   * The login button is both a bound field and a click target; it is kept here so unbind can
   * remove its listener.
   */
  public View view2131428006;

  /**
   * A view bound only for its click, with no field on the target; it is kept so its listener can
   * be removed.
   */
  public View view2131427873;

  public View view2131428424;

  @UiThread
  public EmailLoginFragment_ViewBinding(final EmailLoginFragment target, View source) {
    this.target = target;

    target.etEmail = castView(findRequiredView(source, 2131427710, "field 'etEmail'"), 2131427710, "field 'etEmail'", TextInputEditText.class);
    target.etPassword = castView(findRequiredView(source, 2131427715, "field 'etPassword'"), 2131427715, "field 'etPassword'", TextInputEditText.class);
    View view;
    view = findRequiredView(source, 2131428006, "field 'loginButton' and method 'onViewClicked'");
    target.loginButton = castView(view, 2131428006, "field 'loginButton'", LoginButton.class);
    view2131428006 = view;
    // The anonymous listener captures target, so every click reaches onViewClicked with the
    // clicked view and is sorted there by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tilEmail = castView(findRequiredView(source, 2131428354, "field 'tilEmail'"), 2131428354, "field 'tilEmail'", ExpandTextInputLayout.class);
    target.tilPassword = castView(findRequiredView(source, 2131428358, "field 'tilPassword'"), 2131428358, "field 'tilPassword'", ExpandTextInputLayout.class);
    // flProgress is declared as a plain View, so no cast is needed.
    target.flProgress = findRequiredView(source, 2131427794, "field 'flProgress'");
    target.ivCancel = castView(findRequiredView(source, 2131427876, "field 'ivCancel'"), 2131427876, "field 'ivCancel'", ImageView.class);
    view = findRequiredView(source, 2131427873, "method 'onViewClicked'");
    view2131427873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = findRequiredView(source, 2131428424, "method 'onViewClicked'");
    view2131428424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public final void unbind() {
    EmailLoginFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;
    target.loginButton = null;
    target.tilEmail = null;
    target.tilPassword = null;
    target.flProgress = null;
    target.ivCancel = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // classes.
    view2131428006.setOnClickListener(null);
    view2131428006 = null;
    view2131427873.setOnClickListener(null);
    view2131427873 = null;
    view2131428424.setOnClickListener(null);
    view2131428424 = null;
  }
}
