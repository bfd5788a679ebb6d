/*
 * Provides a zero-size view that the screen-adapt code places in an activity's decor view. When
 * the configuration changes, it re-runs the adapt listeners stored in that activity's holder, and
 * when detached it drops the holder.
 */
package org.lorsavan.screenadapt

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.View
import app.analytics.DeviceUtils

@SuppressLint("ViewConstructor")
class ConfigChangeView(context: Context) : View(context, null, 0) {

    init {
        addOnAttachStateChangeListener(ViewDetachListener(this))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // If there is no activity, or screenAdaptMap holds no holder for it, the call ends without
        // adapting anything.
        this.getActivity()?.let {
            screenAdaptMap[it]
        }?.run {
            if (DeviceUtils.shouldAdapt()) {
                listeners.forEach {
                    it.adapt()
                }
            }
        }
    }
}
