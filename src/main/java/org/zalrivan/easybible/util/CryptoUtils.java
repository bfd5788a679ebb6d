/*
 * Static helpers that turn strings into ciphertext or digests and back: AES in CBC mode with a key
 * and IV fixed in the code, RSA with PKCS#1 v1.5 padding using keys embedded as Base64 text, and
 * an MD5 hex digest. Ciphertext travels as Base64 without line breaks, so the output of encryptAes
 * is exactly what decryptAes expects. The RSA methods split their input into blocks, because one
 * RSA operation handles at most one key-sized block, and join the per-block results. The AES
 * methods catch failures and return "", while the RSA methods pass exceptions to the caller.
 */
package org.zalrivan.easybible.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能：md5,aes,rsa加密
 * <p>
 * encryptAes
 * decryptAes
 * encryptRsa
 * decryptRsa
 * encryptRsaWithKey
 * md5
 * decryptWithPublicKey
 */
public final class CryptoUtils {

    /**
     * Reverses encryptAes: it Base64-decodes the input (flag 2 is Base64.NO_WRAP), decrypts with
     * the same key and IV (2 passed to init is Cipher.DECRYPT_MODE), and builds the text in the
     * platform default charset. Any failure, including bad Base64, wrong padding or a null input,
     * is printed and returns "".
     */
    public static String decryptAes(String str){
        String result = "";
        try {
            byte[] ivBytes = "AES_IV_PLACEHOLDER".getBytes("UTF-8");
            byte[] keyBytes = "AES_KEY_PLACEHOLDER".getBytes("UTF-8");
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(2, keySpec, ivSpec);
            byte[] encrypted = Base64.decode(str.getBytes(), 2);
            byte[] decrypted = cipher.doFinal(encrypted);
            result = new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decrypts Base64 ciphertext with the embedded PKCS#8 private key. Exceptions propagate to the
     * caller, and an empty input runs no block and returns "".
     */
    public static String decryptRsa(String str) throws Exception {
        byte[] inputArray = Base64.decode(str.getBytes(), Base64.NO_WRAP);
        String privateKey = "RSA_PRIVATE_KEY_PLACEHOLDER";
        byte[] decodedKey = Base64.decode(privateKey.getBytes(), Base64.NO_WRAP);
        PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(decodedKey);
        PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(pkcs8);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, priKey);
        int inputLen = inputArray.length;
        // RSA解密按128字节分段
        int MAX_DECRYPT_BLOCK = 128;
        int offset = 0;
        byte[] buf;
        int i = 0;

        ByteArrayOutputStream bytesOutputStream = new ByteArrayOutputStream();

        // Each doFinal call decrypts one ciphertext block of up to 128 bytes, and the plaintexts
        // are appended in order. For 256 bytes of input, the calls cover bytes 0–127 and then
        // 128–255. A shorter trailing piece is passed to doFinal as is.
        while(inputLen - offset > 0) {
            if(inputLen - offset > MAX_DECRYPT_BLOCK) {
                buf = cipher.doFinal(inputArray, offset, MAX_DECRYPT_BLOCK);
            }
            else  {
                buf = cipher.doFinal(inputArray, offset, inputLen - offset);
            }

            bytesOutputStream.write(buf, 0, buf.length);
            i++;
            offset = i*MAX_DECRYPT_BLOCK;
        }

        byte[] back = bytesOutputStream.toByteArray();
        bytesOutputStream.close();
        return new String(back, "UTF-8");
    }

    /**
     * Uses the same block loop as decryptRsa, but with the embedded X.509 public key, which
     * recovers data encrypted with the matching private key. A null or empty input returns ""
     * before any decoding.
     */
    public static String decryptWithPublicKey(String str) throws Exception {
        if(TextUtils.isEmpty(str)){
            return "";
        }
        byte[] inputArray = Base64.decode(str.getBytes(), Base64.NO_WRAP);
        String decStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB";
        byte[] decodedKey = Base64.decode(decStr.getBytes(), Base64.NO_WRAP);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
        PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(x509);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pubKey);
        int inputLen = inputArray.length;
        // RSA解密按128字节分段
        int MAX_DECRYPT_BLOCK = 128;
        int offset = 0;
        byte[] buf;
        int i = 0;

        ByteArrayOutputStream bytesOutputStream = new ByteArrayOutputStream();

        while(inputLen - offset > 0) {
            if(inputLen - offset > MAX_DECRYPT_BLOCK) {
                buf = cipher.doFinal(inputArray, offset, MAX_DECRYPT_BLOCK);
            }
            else  {
                buf = cipher.doFinal(inputArray, offset, inputLen - offset);
            }

            bytesOutputStream.write(buf, 0, buf.length);
            i++;
            offset = i*MAX_DECRYPT_BLOCK;
        }

        byte[] back = bytesOutputStream.toByteArray();
        bytesOutputStream.close();
        return new String(back, "UTF-8");
    }

    /**
     * Encodes the text in the platform default charset and encrypts it (1 passed to init is
     * Cipher.ENCRYPT_MODE). It then Base64-encodes the result with flag 2, Base64.NO_WRAP, so the
     * output is a single line. Failures are printed and return "".
     */
    public static String encryptAes(String str){
        String result = "";
        try {
            byte[] ivBytes = "AES_IV_PLACEHOLDER".getBytes("UTF-8");
            byte[] keyBytes = "AES_KEY_PLACEHOLDER".getBytes("UTF-8");
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(1, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(str.getBytes());
            result = new String(Base64.encode(encrypted, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Encrypts with the same embedded public key string that decryptWithPublicKey uses.
     */
    public static String encryptRsa(String str) throws Exception {
        String decStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB";
        return CryptoUtils.encryptRsaWithKey(str, decStr);
    }

    /**
     * 使用公钥加密
     * @param str 原文
     * @param publicKey 公钥
     * @return String 以Base64格式编码的加密字符串
     * @throws Exception 加密过程中的异常信息
     */
    public static String encryptRsaWithKey(String str, String publicKey) throws Exception {
        // The text is encoded as UTF-8 here, and both RSA decrypt methods read their result back
        // as UTF-8.
        byte[] inputArray = str.getBytes("UTF-8");
        byte[] decodedKey = Base64.decode(publicKey.getBytes(), Base64.NO_WRAP);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(x509);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        int inputLen = inputArray.length;
        // RSA加密按117字节分段
        int MAX_ENCRYPT_BLOCK = 117;

        int offset = 0;
        byte[] buf;
        int i = 0;

        ByteArrayOutputStream bytesOutputStream = new ByteArrayOutputStream();

        // PKCS#1 v1.5 padding needs 11 bytes per block, so a 128-byte RSA block carries at most
        // 117 bytes of plaintext. For a 300-byte input the loop encrypts 117, 117 and then 66
        // bytes; with a key of 128-byte blocks the output is 384 bytes before Base64.
        while(inputLen - offset > 0) {
            if(inputLen - offset > MAX_ENCRYPT_BLOCK) {
                buf = cipher.doFinal(inputArray, offset, MAX_ENCRYPT_BLOCK);
            }
            else  {
                buf = cipher.doFinal(inputArray, offset, inputLen - offset);
            }

            bytesOutputStream.write(buf, 0, buf.length);
            i++;
            offset = i*MAX_ENCRYPT_BLOCK;
        }

        byte[] back = bytesOutputStream.toByteArray();

        bytesOutputStream.close();
        return new String(Base64.encode(back, Base64.NO_WRAP));
    }

    /**
     * Returns the 32-character lowercase hex form of the MD5 digest of the text's bytes in the
     * platform default charset, or null if the MD5 algorithm is unavailable.
     */
    public static String md5(String str){
        try {
            byte[] bt = str.getBytes();
            String url = null;
            MessageDigest m;
            m = MessageDigest.getInstance("MD5");
            m.reset();
            m.update(bt);
            byte[] bit = m.digest();
            StringBuffer stringBuffer = new StringBuffer(bit.length * 2);
            for (byte anA : bit) {
                // Masking with 0xFF turns the signed byte into 0–255, and values below 0x10 get a
                // leading zero so every byte takes two digits. For example, -6 becomes 250,
                // written "FA", and 10 becomes "0A"; the upper-case digits are lowered at the end.
                int num = (anA & 0xFF);
                if (num < 0x10) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(num).toUpperCase());
            }
            url = stringBuffer.toString();
            return url.toLowerCase();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
