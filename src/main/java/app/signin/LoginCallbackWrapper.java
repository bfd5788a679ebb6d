/*
 * Adapts Facebook's login callback to the helper's FacebookLoginCallback. Cancel and error pass
 * straight through, while a success first fetches the user's profile with the new access token.
 */
package app.signin;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

public final class LoginCallbackWrapper implements FacebookCallback<LoginResult> {
    public LoginCallbackWrapper(FacebookLoginHelper owner) {
        this.owner = owner;
    }

    public final FacebookLoginHelper owner;

    /** A login is followed by a request for the person's profile, handed on when it arrives. */
    @Override
    public void onSuccess(LoginResult result) {
        GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new LoginResultCallback(this, result));
        Bundle parameters = new Bundle();
        // Limits the profile request to these fields, so the JSON passed on holds only what the
        // Graph API returns for them.
        parameters.putString("fields", "id,name,first_name,last_name,email");
        request.setParameters(parameters);
        // Returns at once; the profile arrives later in LoginResultCallback.
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        owner.callback.onCancel();
    }

    @Override
    public void onError(FacebookException error) {
        owner.callback.onError(error);
    }
}
