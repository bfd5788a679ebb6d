package org.zalrivan.easybible.viewbible

import android.text.InputFilter
import android.text.Spanned

/**
 * Caps label input at 100 characters. Enter triggers onEnter instead of inserting a line break.
 */
class NewlineLengthFilter(val onEnter: (() -> Unit)?) : InputFilter.LengthFilter(100) {
override fun filter(
    source: CharSequence?,
    start: Int,
    end: Int,
    dest: Spanned?,
    dstart: Int,
    dend: Int
): CharSequence? {
    println("FocusProblem2"+" source:"+ source)
    if (source.toString() == "\n" || source.toString() == "\r\n") {
        onEnter?.invoke()
    }
    // The length cap runs first. Any CR or LF left in the result is then removed, so a label is
    // always a single line; text within the cap and without one is kept as typed.
    return (super.filter(source, start, end, dest, dstart, dend) ?: source?.subSequence(start, end)?.takeIf { '\n' in it || '\r' in it })?.toString()?.replace("\n","")?.replace("\r","")
}
}
