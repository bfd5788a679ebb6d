package app.signin;

import com.facebook.n_2;

/**
 * Holds the helper that owns this login flow so results can reach it.
 */
public final class LoginCallbackWrapper implements n_2<h2.e_2> {
    public LoginCallbackWrapper(FacebookLoginHelper owner) {
        this.owner = owner;
    }

    public final FacebookLoginHelper owner;
}
