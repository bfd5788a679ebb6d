/*
 * When the note screen's add-verse control is tapped, opens a GotoFragment for picking a book and
 * routes that choice to an AddVerseCallback for the same VerseNoteFragment.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.viewbible.gotobible.GotoFragment

class AddVerseClickListener(private val fragment: VerseNoteFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Does nothing once the fragment is detached, because the activity's fragment manager is
        // needed to show the picker.
        if (fragment.activity != null) {
            val et = fragment.view?.findViewById<EditText>(R.id.et_user_note)
            if (et != null) {
                // Drops focus from the note field and hides its keyboard before the picker opens.
                et.clearFocus()
                KeyboardUtils.hideSoftInput(et)
            }
            val gotoFragment = GotoFragment()
            gotoFragment.onBookSelected = AddVerseCallback(fragment)
            gotoFragment.show2(fragment.activity!!.supportFragmentManager)
        }
    }
}
