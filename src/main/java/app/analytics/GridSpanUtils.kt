/*
 * Small helpers for grid column counts, appending text to files and identity hash strings.
 */
package app.analytics

import com.blankj.utilcode.util.ScreenUtils
import org.zalrivan.easybible.app.App
import java.io.File
import java.io.FileOutputStream

/**
 * 栅格跨度工具
 */
object GridSpanUtils {

    /**
     * Opens the file in append mode and closes it after each call; the text is encoded as UTF-8.
     */
    @JvmStatic
    fun File.appendText(text: String) {
        val bytes = text.toByteArray()
        FileOutputStream(this, true).use {
            it.write(bytes)
        }
    }

    @JvmStatic
    fun deviceTier(): Int {
        val app = App.instance
        // Tablet status comes from App.instance, while orientation comes from ScreenUtils.
        if (app.isTablet()) {
            return if (ScreenUtils.isLandscape()) {
                4
            }else {
                3
            }
        }

        return 2
    }

    /**
     * identityHashCode of null is 0, so null yields "0".
     */
    @JvmStatic
    fun Any?.identityHex(): String = Integer.toHexString(System.identityHashCode(this))

    /** Columns of the image grids: 2 on phones, 3 on tablets upright, 4 on tablets lying. */
    @JvmStatic
    fun getSpanCount(): Int = deviceTier()
}
