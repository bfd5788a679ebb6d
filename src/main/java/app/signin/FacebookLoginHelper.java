/*
 * Connects Facebook login results to a FacebookLoginCallback. The constructor creates a fresh
 * CallbackManager and registers it with the shared LoginManager together with a
 * LoginCallbackWrapper that points back at this helper. It also keeps the login fragment's child
 * fragment manager. Activity results passed to handleResult go to the callback manager, which
 * routes them to the wrapper and, through the wrapper, to the supplied callback.
 */
package app.signin;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import org.zalrivan.easybible.user.LoginFragment;

public final class FacebookLoginHelper implements ActivityResultListener {
    public final FacebookLoginCallback callback;
    public final LoginManager loginManager;
    public final CallbackManager callbackManager;
    public final FragmentManager fragmentManager;
    public HostFragment hostFragment;

    public FacebookLoginHelper(LoginFragment loginFragment,
                               FacebookLoginCallback callback) {
        FragmentManager fragmentManager = loginFragment.getChildFragmentManager();
        this.callbackManager = CallbackManager.Factory.create();
        this.loginManager = LoginManager.getInstance();
        this.fragmentManager = fragmentManager;
        this.callback = callback;
        // The login result comes back through the callback manager to the wrapper.
        loginManager.registerCallback(callbackManager, new LoginCallbackWrapper(this));
    }

    @Override
    public final void handleResult(int requestCode,
                                   int resultCode,
                                   Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
