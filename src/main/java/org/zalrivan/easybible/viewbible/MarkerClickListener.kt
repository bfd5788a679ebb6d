/*
 * Closes the marker chooser and opens the editor that fits the tapped marker.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import app.analytics.MarkerUtils
import org.zalrivan.easybible.model.Marker

/**
 * 打开标注/笔记的编辑界面
 */
class MarkerClickListener(val chooseBMorNoteFragment: ChooseBMorNoteFragment, val marker: Marker) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(chooseBMorNoteFragment) {
            // The chooser is dismissed first; its onResult and activity are still read afterward
            // to set up the editor.
            dismiss()
            // The two checks are independent. A note marker opens VerseNoteFragment, and a
            // bookmark opens EditBMFragment; a marker matching neither opens nothing. Each editor
            // receives the chooser's onResult.
            if (MarkerUtils.isNoteMarker(this@MarkerClickListener.marker)) {
                VerseNoteFragment.NoteFragmentFactory.newMarkerInstance(false, this@MarkerClickListener.marker._id).apply {
                    onResult = this@with.onResult
                    this.show2(this@with.activity!!.supportFragmentManager)
                }
            }
            if (this@MarkerClickListener.marker.kind == Marker.Kind.bookmark) {
                EditBMFragment.Factory.newInstance(this@MarkerClickListener.marker._id).apply {
                    onResult = this@with.onResult
                    this.show2(this@with.activity!!.supportFragmentManager)
                }
            }
        }
    }
}
