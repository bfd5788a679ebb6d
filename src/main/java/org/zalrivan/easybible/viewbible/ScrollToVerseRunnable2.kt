/*
 * Posted to scroll a VerseNoteFragment's verses-name list smoothly to the given position. It does
 * nothing if the fragment has no view or the list is absent.
 */
package org.zalrivan.easybible.viewbible

import androidx.recyclerview.widget.RecyclerView
import org.zalrivan.easybible.R

class ScrollToVerseRunnable2(private val fragment: VerseNoteFragment, private val position: Int) : Runnable {

    override fun run() {
        val rvName = fragment.view?.findViewById<RecyclerView>(R.id.rv_verses_name)
        rvName?.smoothScrollToPosition(position)
    }

}
