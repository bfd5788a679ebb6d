/*
 * Passes the main looper to Handler, so its messages run on the main thread even when it is
 * constructed on a worker thread.
 */
package handler;

import android.os.Handler;
import android.os.Looper;

/** A Handler of the main thread, for views that post work to run after them from any thread. */
public class HandlerWrapper extends Handler {
    public HandlerWrapper() {
        super(Looper.getMainLooper());
    }
}
