/*
 * Reads instance ID data from the SharedPreferences file "com.google.android.gms.appid" of a
 * FirebaseApp. The constructor works out a sender ID, using gcmSenderId or else deriving it from
 * the application ID. getId returns the stored ID, and getKeyHash turns the stored public key into
 * a short hash string. Both reads happen while holding the monitor of prefs.
 */
package app.iid;

import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class IidStore {
    public static final String[] SCOPES = {"*", "FCM", "GCM", ""};

    /**
     * Reads lock on this object itself.
     */
    @GuardedBy("iidPrefs")
    public final SharedPreferences prefs;

    /**
     * Holds the sender ID from the constructor, or null when none can be derived.
     */
    public final String appId;

    public IidStore(@NonNull FirebaseApp firebaseApp) {
        firebaseApp.checkNotDeleted();
        this.prefs = firebaseApp.applicationContext.getSharedPreferences("com.google.android.gms.appid", 0);
        firebaseApp.checkNotDeleted();
        FirebaseOptions firebaseOptions = firebaseApp.options;
        String senderId = firebaseOptions.gcmSenderId;
        if (senderId == null) {
            firebaseApp.checkNotDeleted();
            String applicationId = firebaseOptions.applicationId;
            senderId = applicationId;
            // An ID of the form "1:42:android:ff" splits into four parts and gives "42"; a
            // different part count or an empty number gives null; an ID without a "1:" or "2:"
            // prefix is used unchanged.
            if (applicationId.startsWith("1:") || applicationId.startsWith("2:")) {
                String[] split = applicationId.split(":");
                String projectNumber = split.length != 4 ? null : split[1];
                senderId = (projectNumber == null || projectNumber.isEmpty()) ? null : projectNumber;
            }
        }
        this.appId = senderId;
    }

    @Nullable
    public final String getId() {
        @Nullable
        String id;
        synchronized (prefs) {
            // Null when no ID has been stored.
            id = prefs.getString("|S|id", null);
        }
        return id;
    }

    @Nullable
    public final String getKeyHash() {
        synchronized (prefs) {
            String publicKeyStr = prefs.getString("|S||P|", null);
            if (publicKeyStr == null) {
                return null;
            }

            PublicKey publicKey = null;
            try {
                // Flag 8 is URL_SAFE; malformed text throws IllegalArgumentException, which the
                // catch below absorbs.
                byte[] publicKeyBytes = Base64.decode(publicKeyStr, 8);
                KeyFactory factory = KeyFactory.getInstance("RSA");
                PublicKey generatePublic = factory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
                publicKey = generatePublic;
            } catch (IllegalArgumentException | InvalidKeySpecException | NoSuchAlgorithmException e) {
                // one of RSA not supported (very unlikely) / Key spec not recognized / invalid key
                e.toString();
            }
            // A key that cannot be decoded or parsed gives null.
            if (publicKey == null) {
                return null;
            }
            byte[] encodedKey = publicKey.getEncoded();
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                byte[] digest = messageDigest.digest(encodedKey);

                // Sets the high nibble of the first byte to 0x7
                digest[0] = (byte) ((digest[0] & 0xf) + 112 & 0xff);
                // Flags 11 are URL_SAFE, NO_WRAP and NO_PADDING; only the first 8 of the 20 digest
                // bytes are encoded, which gives 11 characters.
                return Base64.encodeToString(digest, 0, 8, 11);
            } catch (NoSuchAlgorithmException e2) {
                return null;
            }
        }
    }
}
