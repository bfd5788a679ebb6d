/*
 * Immutable record of one inflation outcome; view may be null, and only code in the same module
 * can construct it.
 */
package io.github.inflationx.viewpump

import android.content.Context
import android.util.AttributeSet
import android.view.View

data class InflateResult internal constructor(
    val view: View?,
    val name: String,
    val context: Context,
    val attrs: AttributeSet?
)
