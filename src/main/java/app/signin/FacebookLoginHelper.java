package app.signin;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.p_2;

import org.zalrivan.easybible.user.FacebookLoginListener;
import org.zalrivan.easybible.user.LoginFragment;

public final class FacebookLoginHelper implements ActivityResultListener {

    public final FacebookLoginCallback callback;
    public final p_2 loginManager;
    public final CallbackManagerImpl callbackManager;
    public final FragmentManager fragmentManager;
    public HostFragment fragment;

    public FacebookLoginHelper(LoginFragment loginFragment,
                               FacebookLoginListener callback) {
        FragmentManager fragmentManager = loginFragment.getChildFragmentManager();
        this.callbackManager = new CallbackManagerImpl();
        // Lazily create the shared login manager instance
        if (p_2.g == null) {
            synchronized (p_2.class) {
                if (p_2.g == null) {
                    p_2.g = new p_2();
                }
            }
        }
        this.loginManager = p_2.g;
        this.fragmentManager = fragmentManager;
        this.callback = callback;

        // Set before the callback is registered so the login flow is enabled when results arrive.
        com.facebook.p_2.s = true;
        LoginCallbackWrapper loginCallback = new LoginCallbackWrapper(this);
        // Results are keyed by the Login request code, so handleResult only reaches this callback
        // for that code.
        int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        h2.d_2 loginCallbackImpl = new h2.d_2(this.loginManager, loginCallback);
        callbackManager.a.put(requestCode, loginCallbackImpl);
    }

    @Override
    public final void handleResult(int requestCode,
                                   int resultCode,
                                   Intent data) {
        // Instance callbacks win over the global table; a code found in neither is silently
        // dropped.
        CallbackManagerImpl.a_2 callback = (CallbackManagerImpl.a_2) this.callbackManager.a.get(requestCode);
        if (callback != null) {
            callback.a(resultCode, data);
        } else {
            // Fall back to the globally registered callbacks
            CallbackManagerImpl.a_2 staticCallback;
            // The global table is shared across instances, so reads go through its lock.
            synchronized (CallbackManagerImpl.c) {
                staticCallback = (CallbackManagerImpl.a_2) CallbackManagerImpl.b.get(requestCode);
            }
            if (staticCallback != null) {
                staticCallback.a(resultCode, data);
            }
        }
    }
}
