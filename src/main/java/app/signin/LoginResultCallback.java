package app.signin;

import com.facebook.u_2;

/**
 * Pairs a login callback wrapper with the request it answers; both references are fixed at
 * construction.
 */
public final class LoginResultCallback implements u_2.d_2 {

    public LoginResultCallback(LoginCallbackWrapper callback,
                               h2.e_2 request) {
        this.callback = callback;
        this.request = request;
    }

    public final LoginCallbackWrapper callback;
    public final h2.e_2 request;
}
