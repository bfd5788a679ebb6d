/*
 * Sends an HTTPS GET request and returns its status code and UTF-8 body. buildUrl turns the params
 * map into a query string and attaches it to baseUrl. execute then opens the connection, copies
 * the headers map into request properties and reads the whole stream. It releases the stream and
 * the connection before wrapping the result in an HttpResponse. The constructor's second argument
 * becomes params, and headers starts empty, so only entries put into it before execute are sent.
 */
package app.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class HttpRequest {

    public final String baseUrl;
    public final HashMap headers;
    /**
     * Query parameters, appended in this map's iteration order; a null value is sent as an empty
     * value.
     */
    public final Map<String, String> params;

    public HttpRequest(String url, HashMap headers) {
        baseUrl = url;
        params = headers;
        this.headers = new HashMap();
    }

    /**
     * Joins params as key=value pairs separated by '&' and attaches them to baseUrl. For baseUrl
     * "p?a=1" and params {b=2, c=null} the result is "p?a=1&b=2&c=", and an empty map returns
     * baseUrl unchanged.
     */
    public static String buildUrl(String baseUrl, Map<String, String> params) {
        StringBuilder paramBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        // The first pair gets no leading '&', so the query never starts with a separator.
        if (iterator.hasNext()) {
            // Handle first parameter without & prefix
            Map.Entry<String, String> firstEntry = iterator.next();
            String firstValue = firstEntry.getValue() != null ? firstEntry.getValue() : "";
            paramBuilder.append(firstEntry.getKey() + "=" + firstValue);
        }

        // Handle remaining parameters with & prefix
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue() != null ? entry.getValue() : "";
            paramBuilder.append("&" + entry.getKey() + "=" + value);
        }

        String encodedParams = paramBuilder.toString();

        if (encodedParams.isEmpty()) {
            return baseUrl;
        }

        if (baseUrl.contains("?")) {
            // A base that already has a query only needs '&', and none if it already ends with
            // one: "p?a=1&" plus "b=2" gives "p?a=1&b=2".
            String separator = baseUrl.endsWith("&") ? "" : "&";
            return baseUrl + separator + encodedParams;
        }

        return baseUrl + "?" + encodedParams;
    }

    /**
     * Blocks until the whole body is read. Any IOException reaches the caller only after the
     * finally block has cleaned up, so no HttpResponse is built in that case.
     */
    public final HttpResponse execute() throws IOException {
        int responseCode;
        String responseBody = null;
        HttpsURLConnection connection = null;

        InputStream inputStream = null;
        try {
            String url = buildUrl(this.baseUrl, this.params);

            // Create URL and open HTTPS connection
            URL urlObj = new URL(url);
            // The cast needs an https URL; any other scheme opens a connection that is not an
            // HttpsURLConnection.
            connection = (HttpsURLConnection) urlObj.openConnection();

            // Set timeouts
            connection.setReadTimeout(10000);
            // Both timeouts are 10000 ms, so a stalled connect or read fails with an exception
            // instead of waiting without limit.
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            // Add headers
            Iterator headerIterator = this.headers.entrySet().iterator();
            while (headerIterator.hasNext()) {
                Map.Entry<String, String> header = (Map.Entry) headerIterator.next();
                connection.addRequestProperty(header.getKey(), header.getValue());
            }

            // Connect and get response
            connection.connect();
            responseCode = connection.getResponseCode();
            // For an error status, getInputStream throws instead of returning the error body, so
            // such responses end in an IOException.
            inputStream = connection.getInputStream();

            if (inputStream != null) {
                Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                // Reads in 8192-char chunks and appends only the chars actually read, so a short
                // final chunk adds no stale data.
                char[] buffer = new char[8192];
                StringBuilder sb = new StringBuilder();

                int bytesRead;
                while ((bytesRead = reader.read(buffer)) != -1) {
                    sb.append(buffer, 0, bytesRead);
                }
                responseBody = sb.toString();
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return new HttpResponse(responseCode, responseBody);
    }
}
