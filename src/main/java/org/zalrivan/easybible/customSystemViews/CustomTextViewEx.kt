/*
 * Reads the ctv_transform flag from the view's attributes and applies the app typeface when
 * LanguageUtils.useCustomTypeface says so. When the flag is set, every setText goes through
 * ResourceUtils.transformText.
 */
package org.zalrivan.easybible.customSystemViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.LanguageUtils

/**
 * The app's text view: in a custom-font language it draws with the app's font; with the
 * ctv_transform attribute its text passes through ResourceUtils.transformText.
 */
open class CustomTextViewEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var transformText = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextViewEx)
        transformText = a.getBoolean(R.styleable.CustomTextViewEx_ctv_transform, false)
        a.recycle()
        if (LanguageUtils.useCustomTypeface()) {
            typeface = FontUtils.getTypeface()
        }
        if (transformText) {
            // The superclass constructor had already set the XML text while transformText was
            // still false. Setting the text again passes it through the transform.
            text = text
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // The plain setText(CharSequence) overload funnels into this one, so assigning text is
        // transformed as well.
        super.setText(if (transformText) ResourceUtils.transformText(text, false) else text, type)
    }
}
