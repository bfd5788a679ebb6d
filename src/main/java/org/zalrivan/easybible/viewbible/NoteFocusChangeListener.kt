/*
 * Reacts to the note field gaining focus. It switches the VerseNoteFragment into edit mode while
 * the edit icon is visible, and on every focus gain it shows the soft keyboard for et_user_note.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.blankj.utilcode.util.KeyboardUtils
import org.zalrivan.easybible.R
import app.analytics.ViewUtils

class NoteFocusChangeListener(private val fragment: VerseNoteFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Losing focus triggers nothing here.
        if (hasFocus && ViewUtils.isVisible(fragment.requireView().findViewById<ImageView>(R.id.iv_edit))) {
            fragment.updateEditMode(true)
        }
        if (hasFocus) {
            KeyboardUtils.showSoftInput(fragment.requireView().findViewById<EditText>(R.id.et_user_note))
        }
    }
}
