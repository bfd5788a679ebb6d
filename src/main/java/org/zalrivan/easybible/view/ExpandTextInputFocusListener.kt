/*
 * On every focus change of an ExpandTextInputLayout, shows the clear controls only while the field
 * is focused and holds text, and wipes any shown error when focus arrives.
 */
package org.zalrivan.easybible.view

import android.view.View

internal class ExpandTextInputFocusListener(val layout: ExpandTextInputLayout) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // clear-text end icon is shown only while focused and not empty
        if (layout.endIconMode == 2) {
            val shouldShow = hasFocus && layout.editText!!.text.isNotEmpty()
            layout.isEndIconVisible = shouldShow
        }
        if (hasFocus && layout.isErrorEnabled) {
            layout.error = "" // clear error
        }

        layout.customClearView?.run {
            val show = hasFocus && layout.editText!!.text.isNotEmpty()
            visibility = if (show) View.VISIBLE else View.GONE
            // The end dummy drawable is refreshed after every visibility change of the custom
            // clear view.
            layout.updateEndDummyDrawable()
        }
    }

}
