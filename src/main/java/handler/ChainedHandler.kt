package handler

import android.os.Handler
import android.os.Looper

/**
 * A handler on the main thread for delayed UI steps (the role of the weak handler the reading
 * settings panel used): postDelayed runs the step on the main looper.
 */
class ChainedHandler : Handler(Looper.getMainLooper())
