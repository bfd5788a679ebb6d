package app.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import f6.d0_2;
import f6.j_2;

import g5.o_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.zalrivan.easybible.user.GoogleLoginCallback;
import org.zalrivan.easybible.user.LoginFragment;

/**
 * Builds a Google sign-in request asking for email and the server client id, and turns the
 * returned intent into success, cancel or error.
 */
public final class GoogleSignInHelper implements ActivityResultListener {
    public final GoogleSignInCallback callback;
    public final b5.a_2 signInRequest;
    public final FragmentManager fragmentManager;
    public HostFragment fragment;

    public GoogleSignInHelper(LoginFragment loginFragment, GoogleLoginCallback callback) {
        Context context = loginFragment.getContext();
        FragmentManager fragmentManager = loginFragment.getChildFragmentManager();

        // Build sign-in options from the defaults, requesting email and an ID token
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.D;
        new HashSet<>();
        new HashMap<>();
        // Fails fast on null defaults before any field is copied.
        o_2.h(defaultOptions);
        HashSet scopes = new HashSet<>(defaultOptions.d);
        boolean serverAuthCodeRequested = defaultOptions.i;
        boolean forceCodeForRefreshToken = defaultOptions.r;
        Account account = defaultOptions.e;
        String hostedDomain = defaultOptions.w;
        HashMap extensions = GoogleSignInOptions.I(defaultOptions.x);
        String logSessionId = defaultOptions.y;
        scopes.add(GoogleSignInOptions.E);
        scopes.add(GoogleSignInOptions.F);
        Scope emailScope = new Scope(1, "email");
        Scope[] extraScopes = new Scope[0];
        scopes.add(emailScope);
        scopes.addAll(Arrays.asList(extraScopes));
        o_2.e("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        String serverClientId = defaultOptions.v;
        // Rejects defaults that already carry a different server client id; null or the same id
        // passes.
        o_2.b(serverClientId == null || serverClientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"),
                "two different server client ids provided");
        // When scope H is present, scope G is redundant and is dropped so it is not requested
        // twice.
        if (scopes.contains(GoogleSignInOptions.H)) {
            Scope redundantScope = GoogleSignInOptions.G;
            if (scopes.contains(redundantScope)) {
                scopes.remove(redundantScope);
            }
        }
        // Ensures scope F is always present unless no scopes remain with an account set.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.F);
        }
        // The fourth argument true requests an ID token for the server client id.
        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<Scope>(scopes), account, true,
                serverAuthCodeRequested, forceCodeForRefreshToken,
                "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", hostedDomain, extensions, logSessionId);
        this.signInRequest = new b5.a_2(context, options);
        this.fragmentManager = fragmentManager;
        this.callback = callback;
    }

    @Override
    public final void handleResult(int requestCode,
                                   int resultCode,
                                   Intent data) {
        // 99 is the request code of the Google sign-in intent
        if (requestCode == 99) {
            GoogleSignInCallback loginCallback = this.callback;
            if (resultCode == Activity.RESULT_OK) {
                j5.a_2 logger = c5.h_2.a;
                b5.b_2 signInResult;
                // A missing intent or missing status extra is treated as status w, which routes to
                // onError below.
                if (data == null) {
                    signInResult = new b5.b_2(null, Status.w);
                } else {
                    Status status = data.getParcelableExtra("googleSignInStatus");
                    if (status == null) {
                        status = Status.w;
                    }
                    GoogleSignInAccount account = data.getParcelableExtra("googleSignInAccount");
                    // An account present means success regardless of the supplied status.
                    signInResult = account == null ? new b5.b_2(null, status) : new b5.b_2(account, Status.r);
                }
                // Status codes of zero or less count as success; a successful status without an
                // account still fails.
                boolean success = signInResult.a.d <= 0;
                d0_2 task;
                if (success && signInResult.d != null) {
                    task = j_2.d(signInResult.d);
                } else {
                    Status status = signInResult.a;
                    ApiException apiException = g5.b_2.a(status);
                    task = new d0_2<>();
                    task.t(apiException);
                }
                // Unwrapping throws for a failed task; both that and a null account end in
                // onError, never in an uncaught exception.
                try {
                    GoogleSignInAccount account = (GoogleSignInAccount) task.j(ApiException.class);
                    if (account != null && loginCallback != null) {
                        loginCallback.onSuccess(account);
                    } else if (loginCallback != null) {
                        loginCallback.onError();
                    }
                } catch (Exception e) {
                    if (loginCallback != null) {
                        loginCallback.onError();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED && loginCallback != null) {
                loginCallback.onCancel();
            }
        }
    }
}
