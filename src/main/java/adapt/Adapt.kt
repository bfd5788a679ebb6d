/*
 * Lets layout values switch between a narrow and a wide value by screen width; sizes in dp become
 * pixels through dpToPx.
 */
package adapt

import android.content.res.Resources
import org.lorsavan.screenadapt.ScreenAdaptConfig

/**
 * One layout value that follows the screen width: the first number holds on screens narrower than
 * the design width, the second on screens at least that wide (tablets, landscape).
 */
interface Adapt {
    fun adapt()
}

/** True while the current screen is at least the design width wide. */
fun isWideScreen(): Boolean {
    val metrics = Resources.getSystem().displayMetrics
    // Compares the width in dp with the design width, e.g. 1080 px at density 2.625 is about 411
    // dp.
    return metrics.widthPixels / metrics.density >= ScreenAdaptConfig.designWidth
}

/** The value in pixels of a size in dp. */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
