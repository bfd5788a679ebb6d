/*
 * With type 0 the clicked view, which must be non-null, goes to
 * EasyReadFragment.changeListModeShowNum. Any other type cancels a VerseNoteFragment by reporting
 * false to onResult and then dismissing it.
 */
package app.ui.handlers

import android.view.View
import androidx.fragment.app.Fragment
import org.zalrivan.easybible.easyread.home.EasyReadFragment
import org.zalrivan.easybible.viewbible.VerseNoteFragment

class FragmentClickListener(@JvmField val fragment: Fragment, @JvmField val type: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> (fragment as EasyReadFragment).changeListModeShowNum(v!!)
            else -> {
                val noteFragment = fragment as VerseNoteFragment
                noteFragment.onResult?.invoke(false)
                noteFragment.dismiss()
            }
        }
    }
}
