/*
 * Runs Google sign-in for a login fragment and turns the activity result into at most one
 * GoogleSignInCallback call. The constructor builds a sign-in client that asks for e-mail, profile
 * and an id token. login() adds a HostFragment under a fixed tag, or reuses one already there, and
 * starts the sign-in intent from it with request code 99. The host hands the result to
 * handleResult, which sorts it into success, cancel or error. When the callback is null, results
 * are dropped.
 */
package app.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.zalrivan.easybible.user.GoogleLoginCallback;
import org.zalrivan.easybible.user.LoginFragment;

public final class GoogleSignInHelper implements ActivityResultListener {
    public final GoogleSignInCallback callback;
    public final GoogleSignInClient signInRequest;
    public final FragmentManager fragmentManager;
    public HostFragment fragment;

    public GoogleSignInHelper(LoginFragment loginFragment, GoogleLoginCallback callback) {
        // getContext returns null until the fragment is attached, so the helper has to be built
        // from an attached fragment.
        Context context = loginFragment.getContext();
        FragmentManager fragmentManager = loginFragment.getChildFragmentManager();
        // E-mail, profile and an id token for the app's server
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build();
        this.signInRequest = GoogleSignIn.getClient(context, options);
        this.fragmentManager = fragmentManager;
        this.callback = callback;
    }

    /**
     * Starts the Google sign-in screen from a hidden host fragment, which hands the result back to
     * handleResult.
     */
    public final void login() {
        // Looking the host up by its tag first keeps repeated logins from piling up extra host
        // fragments in the child fragment manager.
        Fragment found = fragmentManager.findFragmentByTag("SocialLoginFragment");
        HostFragment host = found instanceof HostFragment ? (HostFragment) found : new HostFragment();
        // The listener is set on every call because a reused host may still point at an earlier
        // helper.
        host.resultListener = this;
        if (!host.isAdded()) {
            // commitNow attaches the host synchronously, since a fragment must be added before it
            // can start an activity for a result.
            fragmentManager.beginTransaction().add(host, "SocialLoginFragment").commitNow();
        }
        fragment = host;
        host.startActivityForResult(signInRequest.getSignInIntent(), 99);
    }

    /**
     * Results for any request code other than 99 are ignored.
     */
    @Override
    public final void handleResult(int requestCode,
                                   int resultCode,
                                   Intent data) {
        // 99 is the request code of the Google sign-in intent
        if (requestCode == 99) {
            GoogleSignInCallback loginCallback = this.callback;
            // Only a cancel that carries no data skips parsing; a cancel with data is still read
            // below, where a SIGN_IN_CANCELLED status also ends in onCancel.
            if (resultCode == Activity.RESULT_CANCELED && data == null) {
                if (loginCallback != null) {
                    loginCallback.onCancel();
                }
            } else {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // Unwrapping throws for a failed task; a cancelled status ends in onCancel, any
                // other failure or a null account in onError, never in an uncaught exception.
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    if (account != null && loginCallback != null) {
                        loginCallback.onSuccess(account);
                    } else if (loginCallback != null) {
                        loginCallback.onError();
                    }
                } catch (ApiException e) {
                    if (loginCallback != null) {
                        if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                            loginCallback.onCancel();
                        } else {
                            loginCallback.onError();
                        }
                    }
                } catch (Exception e) {
                    if (loginCallback != null) {
                        loginCallback.onError();
                    }
                }
            }
        }
    }
}
