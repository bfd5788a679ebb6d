/*
 * Binds FindPwd3Fragment's seven view fields, including both password inputs and their
 * TextInputLayouts, from the given root, and releases them on unbind.
 */
package org.zalrivan.easybible.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.LoginButton;

public class FindPwd3Fragment_ViewBinding implements Unbinder {
  public FindPwd3Fragment target;

  @UiThread
  public FindPwd3Fragment_ViewBinding(FindPwd3Fragment target, View source) {
    this.target = target;

    // Each field is found by id with findRequiredView, which throws with the field name in its
    // message when the id is absent. It is then cast to the declared type, which throws if the
    // view is of another class.
    target.etResetPwd1 = Utils.castView(Utils.findRequiredView(source, R.id.et_reset_pwd_1, "field 'etResetPwd1'"), R.id.et_reset_pwd_1, "field 'etResetPwd1'", EditText.class);
    target.etResetPwd2 = Utils.castView(Utils.findRequiredView(source, R.id.et_reset_pwd_2, "field 'etResetPwd2'"), R.id.et_reset_pwd_2, "field 'etResetPwd2'", EditText.class);
    target.tvEnsureInputPwd = Utils.castView(Utils.findRequiredView(source, R.id.btn_new_pwd_confirm, "field 'tvEnsureInputPwd'"), R.id.btn_new_pwd_confirm, "field 'tvEnsureInputPwd'", LoginButton.class);
    target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tilNewPwd = Utils.castView(Utils.findRequiredView(source, R.id.til_new_pwd, "field 'tilNewPwd'"), R.id.til_new_pwd, "field 'tilNewPwd'", TextInputLayout.class);
    target.tilRenewPwd = Utils.castView(Utils.findRequiredView(source, R.id.til_repeat_pwd, "field 'tilRenewPwd'"), R.id.til_repeat_pwd, "field 'tilRenewPwd'", TextInputLayout.class);
    target.llContent = Utils.castView(Utils.findRequiredView(source, R.id.ll_content, "field 'llContent'"), R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    FindPwd3Fragment target = this.target;
    // A cleared target marks a binding that was already released, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // target is cleared before the fields, so the binding stops referencing the fragment while the
    // fields are nulled through the local copy.
    this.target = null;

    // Each of the seven fields is nulled so the fragment drops its view references.
    target.etResetPwd1 = null;
    target.etResetPwd2 = null;
    target.tvEnsureInputPwd = null;
    target.toolbar = null;
    target.tilNewPwd = null;
    target.tilRenewPwd = null;
    target.llContent = null;
  }
}
