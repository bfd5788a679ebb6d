/*
 * Routes Retrofit failures and unusable responses to a single onError that carries the Call. Only
 * a 200 response whose BaseModel body has a non-null result reaches showResult. showError is
 * emptied and final, so subclasses supply onError and showResult.
 */
package net.melsatia;

import app.analytics.NetworkUtils2;

import org.zalrivan.easybible.api.entity.BaseModel;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述: Result< T > 回调
 */
public abstract class ApiCallback<T> extends ResultCallback {

    @Override
    public final void onFailure(Call call, Throwable t) {
        String errMsg = t != null && t.getMessage() != null ? t.getMessage() : "";
        if(!NetworkUtils2.isConnected()) {
            onError(call, errMsg);
        } else {
            onError(call, errMsg);
        }
    }

    @Override
    public final void showError(String msg) {}

    public abstract void onError(Call call, String msg);

    @SuppressWarnings("unchecked")
    @Override
    public final void onResponse(Call call, Response response) {
        // Any code other than 200, including other 2xx codes, is reported with the same "未知错误"
        // message.
        if (response.code() != 200) {
            onError(call, "未知错误");
            return;
        }

        // The unchecked cast assumes the body is a BaseModel; any other body type throws
        // ClassCastException here.
        BaseModel<T> result = (BaseModel<T>) response.body();
        if(result == null || result.getResult() == null) {
            onError(call, "未知错误");
            return;
        }

        showResult(result.getResult());
    }
}
