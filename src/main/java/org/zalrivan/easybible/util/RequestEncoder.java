/*
 * Passes the JSON string to CryptoUtils.encryptAes and returns its result.
 */
package org.zalrivan.easybible.util;

/** Encodes the JSON data of a request the way the server takes it (AES, see CryptoUtils). */
public final class RequestEncoder {
    private RequestEncoder() {
    }

    public static String encode(String json) {
        return CryptoUtils.encryptAes(json);
    }
}
