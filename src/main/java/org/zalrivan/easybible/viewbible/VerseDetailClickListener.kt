/*
 * Opens a VerseDetailFragment for the tapped verse entity, passed under the key preferenceEntity,
 * after hiding the keyboard from the note field if the view still exists.
 */
package org.zalrivan.easybible.viewbible

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.KeyboardUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.model.PreferenceEntity

internal class VerseDetailClickListener(private val fragment: VerseNoteFragment, private val mItem: PreferenceEntity) : View.OnClickListener {
    override fun onClick(v: View) {
        val view = fragment.view?.findViewById<EditText>(R.id.et_user_note)
        if (view != null) {
            KeyboardUtils.hideSoftInput(view)
        }

        val detailFragment = VerseDetailFragment()
        val arguments = Bundle()
        arguments.putParcelable("preferenceEntity", mItem)
        detailFragment.arguments = arguments
        // The context must be a FragmentActivity, or this cast throws.
        detailFragment.show2((fragment.context as FragmentActivity).supportFragmentManager)
    }

}
