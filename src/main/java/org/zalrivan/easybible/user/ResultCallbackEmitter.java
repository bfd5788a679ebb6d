/*
 * Adapts ResultCallback to an Rx stream by sending each reported status to the wrapped emitter's
 * onNext. Nothing here completes the stream.
 */
package org.zalrivan.easybible.user;

import io.reactivex.ObservableEmitter;
final public class ResultCallbackEmitter implements ResultCallback {

    public final ObservableEmitter emitter;

    public ResultCallbackEmitter(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onResult(int result) {
        int defaultInt = FindPwd3Fragment.DEFAULT_INT;
        emitter.onNext(result);
    }
}
