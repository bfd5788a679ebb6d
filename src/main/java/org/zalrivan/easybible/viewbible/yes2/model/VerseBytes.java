/*
 * Encodes one verse as a length prefix written by VarIntWriter followed by the text's UTF-8 bytes,
 * and returns a new array.
 */
package org.zalrivan.easybible.viewbible.yes2.model;

import reader.VarIntWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class VerseBytes {
    /**
     * One growable buffer per thread is reused across calls. reset clears the previous call's
     * bytes, and toByteArray copies them, so the returned array never shares the buffer's storage.
     */
    static ThreadLocal<ByteArrayOutputStream> baos_ = new ThreadLocal<ByteArrayOutputStream>() {
        public ByteArrayOutputStream initialValue() {
            return new ByteArrayOutputStream(1000);
        }
    };

    public static byte[] bytesForAVerse(String content) {
        ByteArrayOutputStream singleVerseBytes = baos_.get();
        singleVerseBytes.reset();
        VarIntWriter writer = new VarIntWriter(singleVerseBytes);
        try {
            byte[] verseBytes = content.getBytes("utf-8");
            // length prefix followed by the UTF-8 bytes
            writer.writeVarInt(verseBytes.length);
            singleVerseBytes.write(verseBytes, 0, verseBytes.length);
            return singleVerseBytes.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
