/*
 * Immutable pair of an HTTP status code and a body, which is null when no stream was read.
 */
package app.http;

public final class HttpResponse {

    public final String body;
    public final int statusCode;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
