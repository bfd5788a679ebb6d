/*
 * target is cast according to kind only when the row is clicked, so a target that does not match
 * its kind throws a ClassCastException then, not when the listener is made. Any kind other than 1
 * takes the note-list path.
 */
package dialog

import android.view.View
import android.widget.EditText
import app.analytics.EventTracker
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.viewbible.EditBMFragment
import org.zalrivan.easybible.viewbible.NoteListActivity
import razerdp.basepopup.BasePopupWindow

/**
 * kind 1: the edit button of the bookmark editor (an EditBMFragment) starts editing its title;
 * kind 2: the notes entry of the Bible screen's more popup (a BasePopupWindow) opens the note
 * list.
 */
class OnEditClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                val fragment = target as EditBMFragment
                fragment.updateButtonVisibility(true)
                // Once the buttons are in edit mode, the caret goes to the end of the current
                // title and the keyboard opens; a fragment that has no view yet skips this step.
                fragment.view?.findViewById<EditText>(R.id.et_user_bookmark)?.let {
                    it.requestFocus()
                    it.setSelection(it.text.length)
                    KeyboardUtils.showSoftInput(it)
                }
            }
            else -> {
                // The note list is started, then the tap is tracked and the popup is dismissed, in
                // that order.
                ActivityUtils.startActivity(NoteListActivity::class.java)
                EventTracker.trackReadingPageTap(2)
                (target as BasePopupWindow).dismiss()
            }
        }
    }
}
