/*
 * Catches children as TextInputLayout adds them and gives its EditText an
 * ExpandTextInputFocusListener. Whenever the custom clear view is visible, it also keeps a
 * transparent placeholder at the end of that EditText, sized to the clear view.
 */
package org.zalrivan.easybible.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A text field whose clear control (the clear-text end icon, or a customClearView of the screen)
 * shows only while the field has focus and text, and whose error is cleared when it gets focus.
 */
open class ExpandTextInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextInputLayout(context, attrs) {

    /** A clear button of the screen's own, used instead of the end icon. */
    var customClearView: View? = null
        set(value) {
            field = value
            // Setting the view redoes the placeholder at once, so replacing or removing the clear
            // view updates the gap at the text's end.
            updateEndDummyDrawable()
        }

    override fun addView(child: View, index: Int, params: android.view.ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        // The listener replaces any focus listener the EditText had before.
        if (child is EditText) {
            child.onFocusChangeListener = ExpandTextInputFocusListener(this)
        }
    }

    /**
     * While the custom clear button shows, the text keeps clear of it: an empty drawable of the
     * button's width stands at the end of the field.
     */
    fun updateEndDummyDrawable() {
        val edit = editText ?: return
        val clear = customClearView
        val dummy = if (clear != null && clear.visibility == View.VISIBLE) {
            // The width comes from the clear view's laid-out width, so a view not yet measured
            // gives a zero-width gap. The 1 px height keeps the drawable from adding to the
            // field's height.
            ColorDrawable(0).apply { setBounds(0, 0, clear.width, 1) }
        } else {
            null
        }
        val drawables = edit.compoundDrawablesRelative
        // Start, top and bottom drawables stay as they are; only the end slot is replaced, or
        // emptied when the placeholder is null.
        edit.setCompoundDrawablesRelative(drawables[0], drawables[1], dummy, drawables[3])
    }
}
