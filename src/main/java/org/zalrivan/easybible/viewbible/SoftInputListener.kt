package org.zalrivan.easybible.viewbible

import com.blankj.utilcode.util.KeyboardUtils

/**
 * On tablets, keeps the dialog's content above the soft keyboard: the bottom padding of the
 * fragment's view follows the keyboard's height.
 */
class SoftInputListener(private val fragment: BaseDialogFragment) : KeyboardUtils.OnSoftInputChangedListener {
    override fun onSoftInputChanged(height: Int) {
        val view = fragment.view ?: return
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, height)
    }
}
