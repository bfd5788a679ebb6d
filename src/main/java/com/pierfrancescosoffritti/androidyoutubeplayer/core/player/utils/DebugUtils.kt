/*
 * Holds one lazily created shared instance and a lazily resolved youtube_log.txt file in the app's
 * external cache directory.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils

import com.blankj.utilcode.util.Utils
import java.io.File

class DebugUtils {

    companion object {
        val instance : DebugUtils by lazy {
            DebugUtils()
        }
    }

    val logFile by lazy { File(Utils.getApp().externalCacheDir, "youtube_log.txt") }
}
