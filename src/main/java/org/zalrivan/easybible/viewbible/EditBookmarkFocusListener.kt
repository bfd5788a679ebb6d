/*
 * When the bookmark text field gains focus, this shows the soft keyboard on it. If the edit icon
 * is visible, it also has the fragment update its buttons.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.analytics.isViewVisible
import com.blankj.utilcode.util.KeyboardUtils
import org.zalrivan.easybible.R

class EditBookmarkFocusListener(private val fragment: EditBMFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {

        // Losing focus does nothing, and requireView throws if the fragment has no view.
        if (hasFocus && fragment.requireView().findViewById<ImageView>(R.id.iv_edit).isViewVisible()) {
            fragment.updateButtonVisibility(true)
        }

        if (hasFocus) {
            KeyboardUtils.showSoftInput(fragment.requireView().findViewById<EditText>(R.id.et_user_bookmark))
        }
    }
}
