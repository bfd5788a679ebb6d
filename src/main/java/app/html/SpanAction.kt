/*
 * One deferred step: execute gets the renderer and the builder holding the whole text.
 */
package app.html

import android.text.SpannableStringBuilder

/** A span to set once the whole text is rendered (SpanSink.actions). */
interface SpanAction {
    fun execute(renderer: HtmlRenderer, builder: SpannableStringBuilder)
}
