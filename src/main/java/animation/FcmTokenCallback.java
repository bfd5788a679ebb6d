/*
 * Sends a newly obtained FCM token to the backend. When the task succeeds with a String token, it
 * builds a JSON payload with device type, device id, user id and token. It encrypts that payload
 * with CryptoUtils.encryptAes and posts it through ApiManager's service. The call is registered
 * under the name syncFcmToken before it is enqueued. Its result, or any exception raised while
 * building it, goes to a TokenSyncCallback.
 */
package animation;

import android.text.TextUtils;

import net.melsatia.ResultCallback;

import com.blankj.utilcode.util.DeviceUtils;
import com.google.android.gms.tasks.OnSuccessListener;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.fcm.TokenSyncCallback;
import org.zalrivan.easybible.util.CryptoUtils;
import org.json.JSONObject;

import retrofit2.Call;

public final class FcmTokenCallback implements OnSuccessListener {
    @Override
    public final void onSuccess(Object o) {
        String token = (String)o;
        // A null or empty token is ignored and nothing is sent.
        if (!TextUtils.isEmpty(token)) {
            ApiManager apiManager = ApiManager.getInstance();
            ResultCallback callback = new TokenSyncCallback();
            try {
                // Without a device id nothing is sent; the same id is the fallback user id below.
                if (!TextUtils.isEmpty(DeviceUtils.getUniqueDeviceId())) {
                    String userId = UserContext.getInstance().getUserId();
                    // signed-out users are identified by the device id
                    String syncUserId = TextUtils.isEmpty(userId) || !UserContext.getInstance().isOnline()
                            ? DeviceUtils.getUniqueDeviceId() : userId;
                    JSONObject object = new JSONObject();
                    object.put("deviceType", "android");
                    object.put("deviceId", DeviceUtils.getUniqueDeviceId());
                    object.put("userId", syncUserId);
                    object.put("fcmToken", token);
                    Call call = apiManager.service.syncFcmToken(CryptoUtils.encryptAes(object.toString()));
                    apiManager.registerCall("syncFcmToken", call);
                    call.enqueue(callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures while building or encrypting the payload reach the same callback, with
                // a null call.
                callback.onFailure(null, e);
            }
        }
    }
}
