package animation;

import android.animation.Animator;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import callback.ResultCallback;

import carbon.animation.AnimUtils;

import com.blankj.utilcode.util.j_2;
import com.google.android.exoplayer2.c1_2;
import com.google.android.exoplayer2.h_2;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.fcm.TokenSyncCallback;
import org.zalrivan.easybible.util.CryptoUtils;
import org.json.JSONObject;

import retrofit2.Call;

import tasks.SuccessListener;

public final class FcmTokenCallback implements AnimUtils.e_2, h_2.a_2, SuccessListener {
    @Override
    public final h_2 c(Bundle bundle) {
        // Keys absent from the bundle fall back to Long.MIN_VALUE + 1 and to -Float.MAX_VALUE.
        return new c1_2.f_2(bundle.getLong(c1_2.f_2.v, -9223372036854775807L),
                bundle.getLong(c1_2.f_2.w, -9223372036854775807L), bundle.getLong(c1_2.f_2.x, -9223372036854775807L),
                bundle.getFloat(c1_2.f_2.y, -3.4028235E38F), bundle.getFloat(c1_2.f_2.C, -3.4028235E38F));
    }

    @Override
    public final Animator getAnimator() {
        // Eases out as it ends, using a linear-out, slow-in curve.
        TargetViewAnimator animator = new TargetViewAnimator();
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.setupListener = new ContinuousTrans2(animator);
        animator.addUpdateListener(new CarbonPopupBackground(animator, 0));
        return animator;
    }

    /**
     * Sends a non-empty push token to the server together with the device id and the user id.
     */
    @Override
    public final void onSuccess(Object o) {
        String token = (String)o;
        if (!TextUtils.isEmpty(token)) {
            ApiManager apiManager = ApiManager.getInstance();
            ResultCallback callback = new TokenSyncCallback();
            try {
                // Nothing is sent until a device id is available.
                if (!TextUtils.isEmpty(j_2.a().b())) {
                    String userId = UserContext.getInstance().getUserId();
                    // signed-out users are identified by the device id
                    String syncUserId = TextUtils.isEmpty(userId) || !UserContext.getInstance().isOnline()
                            ? j_2.a().b() : userId;
                    JSONObject object = new JSONObject();
                    object.put("deviceType", "android");
                    object.put("deviceId", j_2.a().b());
                    object.put("userId", syncUserId);
                    object.put("fcmToken", token);
                    // The payload is encrypted before it goes to the service.
                    Call call = apiManager.service.syncFcmToken(CryptoUtils.encrypt(object.toString()));
                    // The call is kept under a name so it can be found or cancelled later.
                    apiManager.addCall("syncFcmToken", call);
                    call.enqueue(callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Errors raised while the payload is built are reported through the same callback
                // as network failures.
                callback.onFailure(null, e);
            }
        }
    }
}
