/*
 * A click handler whose type picks the action: 0 cancels the target as a Dialog, and any other
 * value opens the target VerseNoteFragment for note editing.
 */
package org.zalrivan.easybible.easyread.editimage

import android.app.Dialog
import android.view.View
import android.widget.EditText
import org.zalrivan.easybible.R
import org.zalrivan.easybible.viewbible.VerseNoteFragment

// [type] selects which click action runs against [target].
class ActionClickListener(val target: View.OnCreateContextMenuListener, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> (target as Dialog).cancel()
            else -> {
                val fragment = target as VerseNoteFragment
                fragment.updateEditMode(true)
                // Places the cursor after the last character, so for a 12-character note the
                // selection index is 12 and typing appends.
                fragment.requireView().findViewById<EditText>(R.id.et_user_note)
                    .setSelection(fragment.requireView().findViewById<EditText>(R.id.et_user_note).text.length)
            }
        }

    }

}
