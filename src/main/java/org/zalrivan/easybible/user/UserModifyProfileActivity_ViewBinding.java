/*
 * Connects the profile editor's view fields to the views of its layout and later releases them.
 * The constructor looks up each id in the given source view, requires it to exist, and casts it to
 * the field's type. unbind clears those same fields and the stored target, and it may run only
 * once.
 */
package org.zalrivan.easybible.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import carbon.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;

import org.zalrivan.easybible.R;

public class UserModifyProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null to mark the bindings as
   * cleared.
   */
  public UserModifyProfileActivity target;

  /**
   * Must run on the UI thread, as the annotation states; ButterKnife.bind in the activity creates
   * it with the activity's window content as the source.
   */
  @UiThread
  public UserModifyProfileActivity_ViewBinding(UserModifyProfileActivity target, View source) {
    this.target = target;

    // Each lookup uses findRequiredView, so a layout missing one of these ids fails here instead
    // of leaving a null field; the quoted field name goes into that failure's message.
    target.mSave = Utils.castView(Utils.findRequiredView(source, R.id.user_profile_save, "field 'mSave'"), R.id.user_profile_save, "field 'mSave'", TextView.class);
    target.mUserAvast = Utils.castView(Utils.findRequiredView(source, R.id.user_profile_avatar, "field 'mUserAvast'"), R.id.user_profile_avatar, "field 'mUserAvast'", ImageView.class);
    target.mUserFirstNameET = Utils.castView(Utils.findRequiredView(source, R.id.user_profile_first_name, "field 'mUserFirstNameET'"), R.id.user_profile_first_name, "field 'mUserFirstNameET'", EditText.class);
    target.mUserLastNameET = Utils.castView(Utils.findRequiredView(source, R.id.user_profile_last_name, "field 'mUserLastNameET'"), R.id.user_profile_last_name, "field 'mUserLastNameET'", EditText.class);
    target.mUserCityET = Utils.castView(Utils.findRequiredView(source, R.id.user_profile_city, "field 'mUserCityET'"), R.id.user_profile_city, "field 'mUserCityET'", EditText.class);
    target.mUserSignatureET = Utils.castView(Utils.findRequiredView(source, R.id.user_profile_signature, "field 'mUserSignatureET'"), R.id.user_profile_signature, "field 'mUserSignatureET'", EditText.class);
    target.mUserHomePageET = Utils.castView(Utils.findRequiredView(source, R.id.user_profile_homepage, "field 'mUserHomePageET'"), R.id.user_profile_homepage, "field 'mUserHomePageET'", EditText.class);
    target.mUserEmailTIL = Utils.castView(Utils.findRequiredView(source, R.id.user_profile_email_layout, "field 'mUserEmailTIL'"), R.id.user_profile_email_layout, "field 'mUserEmailTIL'", TextInputLayout.class);
    target.mUserEmailET = Utils.castView(Utils.findRequiredView(source, R.id.user_profile_email, "field 'mUserEmailET'"), R.id.user_profile_email, "field 'mUserEmailET'", EditText.class);
    target.mModifyPWD = Utils.castView(Utils.findRequiredView(source, R.id.user_profile_reset_pwd, "field 'mModifyPWD'"), R.id.user_profile_reset_pwd, "field 'mModifyPWD'", TextView.class);
    target.mLogout = Utils.castView(Utils.findRequiredView(source, R.id.user_profile_logout, "field 'mLogout'"), R.id.user_profile_logout, "field 'mLogout'", TextView.class);
    // The divider is used only as a plain View, so it is stored without a cast.
    target.mModifyPwdDvide = Utils.findRequiredView(source, R.id.user_profile_reset_pwd_divide, "field 'mModifyPwdDvide'");
    target.mUserProfileContent = Utils.castView(Utils.findRequiredView(source, R.id.user_profile_content, "field 'mUserProfileContent'"), R.id.user_profile_content, "field 'mUserProfileContent'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    UserModifyProfileActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views, so the activity must not
    // touch them after unbind.
    target.mSave = null;
    target.mUserAvast = null;
    target.mUserFirstNameET = null;
    target.mUserLastNameET = null;
    target.mUserCityET = null;
    target.mUserSignatureET = null;
    target.mUserHomePageET = null;
    target.mUserEmailTIL = null;
    target.mUserEmailET = null;
    target.mModifyPWD = null;
    target.mLogout = null;
    target.mModifyPwdDvide = null;
    target.mUserProfileContent = null;
  }
}
