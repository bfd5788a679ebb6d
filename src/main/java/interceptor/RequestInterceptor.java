/*
 * Rewrites each outgoing request before OkHttp sends it: it adds the language query parameter and
 * the token headers, except on the request that fetches the signing parameters.
 */
package interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.zalrivan.easybible.api.VerifyManager;
import org.zalrivan.easybible.api.entity.VerifyParaData;
import org.zalrivan.easybible.view.LanguageUtils;

/**
 * Application interceptor of ApiManager's client: every request to the app's server carries the
 * app language as "lan" (so cached pages are kept per language) and the request-signing headers
 * that VerifyManager keeps; the signing parameters are fetched once when none are stored yet.
 */
public final class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        // getVerifyPara itself goes out unsigned, or fetching the parameters would loop
        if (url.toString().contains("getVerifyPara")) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        // A lan value the caller already set is kept.
        if (url.queryParameter("lan") == null) {
            builder.url(url.newBuilder().addQueryParameter("lan", LanguageUtils.getLanguage()).build());
        }
        VerifyManager verifyManager = VerifyManager.getInstance();
        // refreshToken is called only while nothing is stored; if verifyData is still null
        // afterwards, the request goes out without the token headers.
        if (verifyManager.verifyData == null) {
            verifyManager.refreshToken();
        }
        VerifyParaData data = verifyManager.verifyData;
        if (data != null && data.getToken() != null) {
            // header replaces any token or timeMillis already on the request rather than adding a
            // second one.
            builder.header("token", data.getToken());
            builder.header("timeMillis", String.valueOf(data.getTimeMillis()));
        }
        return chain.proceed(builder.build());
    }
}
