/*
 * Gives a screen a main-thread Handler that forwards each message to its Handler.Callback through
 * a weak reference. The CallbackHandler object holds the strong reference, so the callback stays
 * reachable exactly as long as this object is.
 */
package handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler whose messages go to the given callback. The handler holds the callback
 * only weakly and this object holds it strongly, so a delayed message does not keep a screen
 * alive after the screen drops this object. innerHandler and messageHandler are the same handler,
 * under the names the callers use for removing and for sending messages.
 */
public final class CallbackHandler {
    public final Handler.Callback callback;
    public final Handler innerHandler;
    public final Handler messageHandler;

    public CallbackHandler(Handler.Callback callback) {
        this.callback = callback;
        this.innerHandler = new ExecHandler(new WeakReference<>(callback));
        this.messageHandler = innerHandler;
    }

    /**
     * A static nested class, so the handler holds no reference to the outer object either.
     */
    static final class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(WeakReference<Handler.Callback> callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback target = callback.get();
            // Once the callback has been collected, messages still in the queue are dropped
            // without error.
            if (target != null) {
                target.handleMessage(msg);
            }
        }
    }
}
