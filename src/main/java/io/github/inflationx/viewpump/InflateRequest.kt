package io.github.inflationx.viewpump

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Request object that contains all information about a view inflation.
 */
data class InflateRequest(
    val name: String,
    val context: Context,
    val attrs: AttributeSet?,
    val parent: View? = null,
    val fallbackViewCreator: FallbackViewCreator
)
