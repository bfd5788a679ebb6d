/*
 * Retries a request once with fresh signing headers when the server answers 401.
 */
package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.zalrivan.easybible.api.VerifyManager;
import org.zalrivan.easybible.api.entity.VerifyParaData;

/**
 * Application interceptor of ApiManager's client, after RequestInterceptor: when the server turns
 * a request down as unsigned (HTTP 401), the signing parameters are fetched again and the request
 * is sent once more with the new token.
 */
public final class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // A 401 from getVerifyPara itself is returned as is, so a refusal there cannot start
        // another refresh.
        if (response.code() != 401 || request.url().toString().contains("getVerifyPara")) {
            return response;
        }
        VerifyManager verifyManager = VerifyManager.getInstance();
        verifyManager.refreshToken();
        VerifyParaData data = verifyManager.verifyData;
        if (data == null || data.getToken() == null) {
            // Without a new token, the original 401 goes back to the caller.
            return response;
        }
        // The first response is closed before the second proceed, so its body and connection are
        // released.
        response.close();
        Request signed = request.newBuilder()
                .header("token", data.getToken())
                .header("timeMillis", String.valueOf(data.getTimeMillis()))
                .build();
        // The retried response is returned whatever its code, so there is at most one retry.
        return chain.proceed(signed);
    }
}
