/*
 * A click listener chosen by kind: kind 0 reruns the AskSearchActivity search, and any other kind
 * reloads the ViewBibleFragment chapter; a wrong target type throws.
 */
package org.zalrivan.easybible.ask

import android.view.View
import org.zalrivan.easybible.viewbible.ViewBibleFragment

class AskSearchClickListener(val target: Any, val kind: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as AskSearchActivity).run {
                search()
            }
            else -> (target as ViewBibleFragment).run {
                reloadChapter()
            }
        }
    }
}
