/*
 * Extends CustomTextViewEx, and its init runs after the parent's, so the Myanmar typeface replaces
 * whatever typeface the parent chose.
 */
package org.zalrivan.easybible.customSystemViews

import android.content.Context
import android.util.AttributeSet
import org.zalrivan.easybible.util.FontUtils

/** A text view of Myanmar text: drawn with the bundled Myanmar font whatever the app language. */
open class CustomMyanmarTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CustomTextViewEx(context, attrs) {

    init {
        typeface = FontUtils.getMyanmarTypeface()
    }
}
