/*
 * Removes one verse from a note: its keys leave bcvList, the entity leaves verseEntities and the
 * adapter, and the fragment's toolbar is refreshed.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.zalrivan.easybible.model.PreferenceEntity

internal class RemoveVerseClickListener(private val fragment: VerseNoteFragment, private val mItem: PreferenceEntity, private val adapter: RecyclerView.Adapter<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.bcvList.removeAll(mItem.bcvArray)
        // The index is taken before removal, because notifyItemRemoved needs the row's former
        // position.
        val index = fragment.verseEntities.indexOf(mItem)
        fragment.verseEntities.remove(mItem)
        adapter.notifyItemRemoved(index)
        if (fragment.marker != null) {
            fragment.updateEditMode(true)
        }
        fragment.updateDoneState()
    }

}
