/*
 * Stand-in (test support, not part of the app): the stand-in server's side of the app's field
 * encryption. The app seals some fields (AES for bodies, RSA with its public key for ids). The
 * stand-in has no keys of its own: when the settings standin.aesKey / standin.aesIv (the app's
 * AES key and IV) and standin.rsaPrivateKey (base64 PKCS#8 of the private half of the app's
 * public key) are given, it opens, seals and signs with them the way the app expects; without them it
 * takes and gives the fields as plain text.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Codec {
    private Codec() {
    }

    /** A field the app sealed with AES (bodies, device sequence). */
    static String open(String s) {
        if (s == null) return "";
        String key = System.getProperty("standin.aesKey");
        String iv = System.getProperty("standin.aesIv");
        if (key == null || iv == null || s.isEmpty()) return s;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(iv.getBytes("UTF-8")));
            return new String(c.doFinal(Base64.getDecoder().decode(s)), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Seals a field for the app, which opens it with AES. */
    static String seal(String s) {
        String key = System.getProperty("standin.aesKey");
        String iv = System.getProperty("standin.aesIv");
        if (key == null || iv == null) return s;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(iv.getBytes("UTF-8")));
            return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes("UTF-8")));
        } catch (Exception e) {
            return s;
        }
    }

    /** A field the app sealed with RSA and its public key (user ids, device ids). */
    static String openId(String s) {
        if (s == null) return "";
        String pk = System.getProperty("standin.rsaPrivateKey");
        if (pk == null || s.isEmpty()) return s;
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pk)));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            byte[] in = Base64.getDecoder().decode(s);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < in.length; off += 128) {
                out.write(c.doFinal(in, off, Math.min(128, in.length - off)));
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Seals a field for the app, which opens it with its RSA public key (question details, matches, image lists). */
    static String sign(String s) {
        String pk = System.getProperty("standin.rsaPrivateKey");
        if (pk == null) return s;
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pk)));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            byte[] in = s.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < in.length; off += 117) {
                out.write(c.doFinal(in, off, Math.min(117, in.length - off)));
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            return s;
        }
    }
}
