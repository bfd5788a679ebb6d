/*
 * Turns Retrofit's two callbacks into onSuccess and onFailure. Errors of either kind arrive as a
 * message string, and a successful BaseModel body is unwrapped to its result.
 */
package net;

import org.zalrivan.easybible.api.entity.BaseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A request callback reduced to two outcomes: the result the server sent (the "result" of a
 * {@link BaseModel} reply, else the body itself), or a failure message.
 */
public abstract class RequestCallback implements Callback {

    public abstract void onSuccess(Object result);

    public abstract void onFailure(String message);

    @Override
    public void onResponse(Call call, Response response) {
        // Any status outside 200 to 299, such as 404, reports "HTTP 404" and stops here.
        if (!response.isSuccessful()) {
            onFailure("HTTP " + response.code());
            return;
        }
        Object body = response.body();
        // A null body is not a BaseModel, so onSuccess then receives null.
        onSuccess(body instanceof BaseModel ? ((BaseModel) body).getResult() : body);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        onFailure(t != null ? t.getMessage() : null);
    }
}
