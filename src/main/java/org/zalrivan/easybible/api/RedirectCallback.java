/*
 * Writes the Location header of an OkHttp response to the activity's log, or an empty entry when
 * the call fails or the header is absent.
 */
package org.zalrivan.easybible.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.zalrivan.easybible.app.MainActivityLogger;

public final class RedirectCallback implements Callback {
    public final MainActivityLogger activity;
    public RedirectCallback(MainActivityLogger activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        activity.appendLog("");
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // A failed call and a response without this header both log an empty string, so the log
        // cannot tell them apart.
        String location = response.header("Location");
        if (location != null) {
            activity.appendLog(location);
        } else {
            activity.appendLog("");
        }
    }
}
