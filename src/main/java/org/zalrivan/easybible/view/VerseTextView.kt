package org.zalrivan.easybible.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatTextView

/**
 * The text of one verse in a verse list; checked while the verse is selected, which shows it
 * in the activated state of its background.
 */
open class VerseTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), Checkable {

    private var checked = false

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            isActivated = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        isChecked = !checked
    }
}
