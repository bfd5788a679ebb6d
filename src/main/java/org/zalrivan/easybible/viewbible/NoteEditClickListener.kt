/*
 * Opens the note editor in edit mode for the Marker at the tapped row, using the row's current
 * layout position. A NoteReloadAction bound to the activity is set as the editor's result handler.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class NoteEditClickListener(
        private val adapter: NoteListActivity.NoteAdapter,
        private val holder: BaseViewHolder,
        private val activity: NoteListActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val pos = holder.layoutPosition
        // The position is read at click time, so it follows rows that moved after binding.
        val item = adapter.currentList[pos] as Marker
        VerseNoteFragment.NoteFragmentFactory.newMarkerInstance(
                true,
                item._id
        ).apply {
            onResult = NoteReloadAction(this@NoteEditClickListener.activity)
        }.show2(activity.supportFragmentManager)
    }
}
