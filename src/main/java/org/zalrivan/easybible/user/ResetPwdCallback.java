/*
 * Turns the new-password reply into events on the emitter of the password-reset stream. Success
 * completes the stream without any value. Every failure is sent as an int code through onNext for
 * the subscriber to interpret.
 */
package org.zalrivan.easybible.user;

import org.zalrivan.easybible.api.entity.UserResultData;
import org.zalrivan.easybible.util.DensityUtils;

import net.melsatia.ApiCallback;
import retrofit2.Call;
import io.reactivex.Emitter;
import io.reactivex.ObservableEmitter;
final public class ResetPwdCallback extends ApiCallback {
    public final FindPwd3Fragment fragment;
    public final ObservableEmitter emitter;

    public ResetPwdCallback(FindPwd3Fragment fragment, ObservableEmitter emitter) {
        this.fragment = fragment;
        this.emitter = emitter;
    }

    @Override
    public final void onError(Call call, String erroricoderrormessage) {
        // -999 is the code for the request's error path.
        emitter.onNext(-999);
    }

    @Override
    public final void showResult(Object result) {
        UserResultData data = (UserResultData) result;
        Emitter emitter = this.emitter;
        FindPwd3Fragment findPwd3Fragment = this.fragment;
        // The keyboard is hidden on every parsed reply, before the status is checked.
        DensityUtils.hideSoftInput(findPwd3Fragment.getActivity());
        try {
            int status = data.getStatus();
            if (status == 1) {
                emitter.onComplete();
            } else {
                emitter.onNext(status);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // -1000 marks a reply that could not be read. It is the same code ResetPwdSubscriber
            // emits when encryption fails.
            emitter.onNext(-1000);
        }
    }
}
