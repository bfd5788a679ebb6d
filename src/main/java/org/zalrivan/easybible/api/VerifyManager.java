/*
 * Keeps request verification data in a lazily created singleton, which loads a VerifyParaData
 * stored as JSON under "headers" in the default shared preferences. refreshToken fetches fresh
 * data from the API, derives a token with buildToken, saves the data and reloads it. verifyData
 * stays null until something has been stored.
 */
package org.zalrivan.easybible.api;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.zalrivan.easybible.api.entity.VerifyParaData;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.util.CryptoUtils;

import retrofit2.Call;
import retrofit2.Response;

import com.blankj.utilcode.util.GsonUtils;

public final class VerifyManager {
    public final SharedPreferences preferences;
    public static VerifyManager instance = null;
    public VerifyParaData verifyData = null;

    /**
     * An empty stored string leaves verifyData as it was, so a missing entry never clears data
     * already loaded.
     */
    public final synchronized void loadVerifyData() {
        String data = this.preferences.getString("headers", "");
        if (!TextUtils.isEmpty(data)) {
            this.verifyData = GsonUtils.fromJson(data, VerifyParaData.class);
        }
    }

    public VerifyManager() {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        loadVerifyData();
    }

    public static VerifyManager getInstance() {
        if (instance == null)
            instance = new VerifyManager();
        return instance;
    }

    // Scrambles the verify string, then hashes it together with the timestamp and the salt.
    public static String buildToken(String verifyString, String timeMillis) {
        StringBuilder builder = new StringBuilder();
        char[] chars = verifyString.toCharArray();

        char current;
        // Odd and even indexes get different shifts. The first range of each compares raw char
        // codes 1 to 8, so digit characters fall outside it and stay unchanged. For example,
        // "bcde" gives b→h at index 0 and d→j at index 2, while c and e at odd indexes stay the
        // same, producing "hcje".
        for(int index = 0; index < chars.length; ++index) {
            current = chars[index];
            if (index % 2 == 1) {
                if (current > 0 && current < 9) {
                    chars[index] = (char)(current - 1);
                } else if (current > 'D' && current < 'Z') {
                    chars[index] = (char)(current - 3);
                } else if (current > 'f' && current < 'z') {
                    chars[index] = (char)(current - 5);
                }
            } else if (current > 0 && current < 8) {
                chars[index] = (char)(current + 2);
            } else if (current > 'A' && current < 'V') {
                chars[index] = (char)(current + 4);
            } else if (current > 'a' && current < 't') {
                chars[index] = (char)(current + 6);
            }
        }

        // The last character, then the second-to-last, are swapped with the characters at index
        // last%3 and secondLast%4, in that order: "hcje" becomes "hcej", then "hecj". These
        // indexes can reach 3, so the input needs at least four characters.
        current = chars[chars.length - 1];
        int swapIndex = current % 3;
        current = chars[swapIndex];
        chars[swapIndex] = chars[chars.length - 1];
        chars[chars.length - 1] = current;
        swapIndex = chars[chars.length - 2] % 4;
        current = chars[swapIndex];
        chars[swapIndex] = chars[chars.length - 2];
        chars[chars.length - 2] = current;
        String text = String.valueOf(chars);
        builder.append(text);
        builder.append(timeMillis);
        builder.append("YOUR_TOKEN_SALT");
        // The token is the MD5 of the scrambled text, the server timestamp and the fixed salt, so
        // a different timeMillis gives a different token.
        text = CryptoUtils.md5(builder.toString());
        return text;
    }

    public final synchronized void refreshToken() {
        try {
            Call<VerifyParaData> call = ApiManager.getService().getVerifyPara();
            // execute() is synchronous and blocks the calling thread. Any exception, including a
            // network error, is printed and leaves the stored data unchanged.
            Response<VerifyParaData> response = call.execute();
            VerifyParaData data = (VerifyParaData)response.body();
            if (!call.isCanceled()) {
                call.cancel();
            }

            if (data != null) {
                String token = buildToken(data.getVerifyString(), data.getTimeMillis());
                data.setToken(token);
                // lastTime records the local clock at the moment of refresh, which is separate
                // from the server timeMillis used in the hash.
                data.setLastTime(System.currentTimeMillis());
                SharedPreferences.Editor editor = this.preferences.edit();
                String json = GsonUtils.toJson(data);
                editor.putString("headers", json).apply();
                // verifyData is replaced by a parse of the JSON just saved.
                loadVerifyData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
