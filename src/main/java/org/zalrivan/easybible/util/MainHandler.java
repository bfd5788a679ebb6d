/*
 * Holds one Handler on the main looper; runnables posted to it run on the UI thread.
 */
package org.zalrivan.easybible.util;

import android.os.Handler;
import android.os.Looper;

public abstract class MainHandler {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
