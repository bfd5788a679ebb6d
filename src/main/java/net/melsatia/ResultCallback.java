/*
 * Base Retrofit callback that turns failures and unusable responses into showError messages. It
 * passes the result of a 200 response's BaseModel body to showResult. A non-200 code gives "未知错误",
 * and a missing body or result gives "空资源".
 */
package net.melsatia;

import app.analytics.NetworkUtils2;

import org.zalrivan.easybible.api.entity.BaseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述: Result<T> 回调
 */
public abstract class ResultCallback implements Callback {
    @Override
    public void onFailure(Call call, Throwable t) {
        // Falls back to an empty string when the Throwable or its message is null.
        String errMsg = t != null && t.getMessage() != null ? t.getMessage() : "";
        if(!NetworkUtils2.isConnected()) {
            showError(errMsg);
        } else {
            showError(errMsg);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.code() != 200) {
            final int code = response.code();
            showError("未知错误");
            return;
        }

        BaseModel result = (BaseModel) response.body();
        if (result == null || result.getResult() == null) {
            showError("空资源");
            return;
        }
        showResult(result.getResult());
    }

    public abstract void showError(String msg);

    public abstract void showResult(Object obj);
}
