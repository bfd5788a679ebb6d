package app.coroutine;

import kotlinx.coroutines.CoroutineObject;

/**
 * Reading INSTANCE forces CoroutineObject's class initialisation on whichever thread runs this.
 */
public final class DefaultDispatcherInit implements Runnable {
    @Override public final void run() {
        // Only reads the singleton instance; the value is not used
        final CoroutineObject instance = CoroutineObject.INSTANCE;
    }
}
