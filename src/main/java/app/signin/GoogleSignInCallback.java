/*
 * Reports how a Google sign-in ended: an account, a cancel, or an error.
 */
package app.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface GoogleSignInCallback {
    void onSuccess(GoogleSignInAccount account);

    void onCancel();

    void onError();
}
