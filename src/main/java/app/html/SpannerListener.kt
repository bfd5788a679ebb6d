/*
 * Each handler keeps the renderer it was attached to in a public field. attach goes through
 * setRenderer, so a subclass that overrides setRenderer sees every binding. Only close must be
 * written; open and skipChildren have do-nothing defaults.
 */
package app.html

import android.text.SpannableStringBuilder
import app.markup.HtmlTag

/**
 * What HtmlRenderer asks of the handler of a tag: open runs before the tag's children are
 * rendered, close after them with the range they filled.
 */
abstract class SpannerListener {
    @JvmField
    var renderer: HtmlRenderer? = null

    /** Binds the handler to the renderer it is registered with. */
    open fun attach(renderer: HtmlRenderer) {
        setRenderer(renderer)
    }

    open fun setRenderer(renderer: HtmlRenderer) {
        this.renderer = renderer
    }

    /** True when the handler renders the tag's content itself (or drops it). */
    open fun skipChildren(): Boolean = false

    open fun open(node: HtmlTag, builder: SpannableStringBuilder, spanSink: SpanSink) {}

    abstract fun close(node: HtmlTag, builder: SpannableStringBuilder, start: Int, end: Int, spanSink: SpanSink)
}
