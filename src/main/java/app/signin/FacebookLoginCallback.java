/*
 * Reports how a Facebook login ended: the profile JSON with its token, an error, or a cancel.
 */
package app.signin;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

import org.json.JSONObject;

public interface FacebookLoginCallback {
    void onSuccess(JSONObject result, AccessToken source);
    void onError(FacebookException e);
    void onCancel();
}
