/*
 * started lives in the companion, so start does its work once per process, however many StartUpMgr
 * instances with creates.
 */
package org.zalrivan.easybible.app

import android.app.Activity
import org.zalrivan.easybible.util.BibleFiles

/**
 * What the main screen needs before its first layout, once per process: the app's Bible folders.
 */
class StartUpMgr private constructor(@Suppress("unused") private val activity: Activity) {

    fun start() {
        if (started) {
            return
        }
        // Set before the work, so a later start does not run it again even if this call throws.
        started = true
        // the folder of the downloaded Bible versions (files/bible/yes) is made on first use
        BibleFiles.getBibleFile("")
    }

    companion object {
        @Volatile
        private var started = false

        @JvmStatic
        fun with(activity: Activity): StartUpMgr = StartUpMgr(activity)
    }
}
