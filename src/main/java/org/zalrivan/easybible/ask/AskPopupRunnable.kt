/*
 * Runs one of two posted actions chosen by kind: kind 0 shows the AskQuestionActivity filter
 * popup, and any other kind fetches the title view of a ChooseVersionFragment's toolbar.
 */
package org.zalrivan.easybible.ask

import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.ReflectUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.viewbible.ChooseVersionFragment

class AskPopupRunnable(val target: Any, val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as AskQuestionActivity).run {
                // Until the data has loaded, the popup is not shown; once it is shown at the top
                // of the main content, its position is corrected.
                if (!dataLoaded) {
                    return@run
                }
                filterPopup.showAtLocation(clMainContent, Gravity.TOP, 0, 0)
                updatePopupPosition()
            }
            else -> (target as ChooseVersionFragment).run {
                try {
                    // Reads the Toolbar's private mTitleTextView field by reflection; any failure,
                    // such as a missing view or field, is printed and leaves toolbarTitle
                    // unchanged.
                    toolbarTitle = ReflectUtils.reflect(view?.findViewById<Toolbar>(R.id.toolbar)).field("mTitleTextView").get<TextView>()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }
}
