/*
 * Receives an activity result that a host fragment forwards to it.
 */
package app.signin;

import android.content.Intent;

public interface ActivityResultListener {

    void handleResult(int requestCode, int resultCode, Intent data);
}
