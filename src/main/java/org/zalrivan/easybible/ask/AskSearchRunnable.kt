/*
 * Runs one of three posted actions chosen by kind: kind 0 shows the AskSearchActivity search
 * suggestions, kind 1 switches an ImageEditorActivity to its first tab, and any other kind reveals
 * a ViewBibleFragment button.
 */
package org.zalrivan.easybible.ask

import com.lapism.searchView.SearchView
import extensions.animateVisible
import org.zalrivan.easybible.R
import org.zalrivan.easybible.easyread.editimage.ImageEditorActivity
import org.zalrivan.easybible.viewbible.ViewBibleFragment

class AskSearchRunnable(val target: Any, val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as AskSearchActivity).run {
                // Throws if the layout has no search_view.
                findViewById<SearchView>(R.id.search_view)!!.showSuggestions()
            }
            1 -> (target as ImageEditorActivity).run {
                onTabChanged(tabIds[0].toString())
            }
            else -> (target as ViewBibleFragment).run {
                // The button is animated in only when its horizontal scale is exactly 0; any other
                // scale is left as it is.
                if (bRight.scaleX == 0f) {
                    bRight.animateVisible(true)
                }
            }
        }
    }
}
