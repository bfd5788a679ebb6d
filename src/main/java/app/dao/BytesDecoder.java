package app.dao;

/**
 * Contract for decoding a byte array into one string or an array of strings.
 */
public interface BytesDecoder {
    String[] decodeStrings(byte[] bytes, boolean keyFirstAlphabet);

    String decodeString(byte[] bytes, boolean keyFirstAlphabet);
}
