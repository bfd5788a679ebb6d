/*
 * Finishes a Facebook login once the profile request completes, reporting either the profile with
 * the login's access token or an error.
 */
package app.signin;

import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

public final class LoginResultCallback implements GraphRequest.GraphJSONObjectCallback {
    public LoginResultCallback(LoginCallbackWrapper callback,
                               LoginResult request) {
        this.callback = callback;
        this.request = request;
    }

    public final LoginCallbackWrapper callback;
    public final LoginResult request;

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (object != null) {
            // The token comes from the login result kept at construction, not from the Graph
            // response.
            callback.owner.callback.onSuccess(object, request.getAccessToken());
        } else {
            // Without a profile, the Graph error message is used when the response has one;
            // otherwise the fixed text "no profile" is used.
            String message = response != null && response.getError() != null
                    ? response.getError().getErrorMessage() : "no profile";
            callback.owner.callback.onError(new FacebookException(message));
        }
    }
}
