/*
 * Handlers add spans while the text is still growing. Each span is wrapped so nothing touches the
 * builder until the actions are run. getStyle combines a handler's base style with the stylesheet
 * rules held in styles.
 */
package app.html

import android.text.SpannableStringBuilder
import android.text.Spanned
import app.css.CssParser
import app.markup.HtmlTag
import net.nightwhistler.htmlspanner.style.Style
import java.util.Stack

/**
 * Collects what one rendering will apply: the spans to set at the end (actions, run last-added
 * first) and the compiled rules of the page's stylesheet (styles).
 */
class SpanSink {
    val actions = Stack<SpanAction>()
    val styles: MutableList<CssParser.CompiledRule> = ArrayList()

    /** Sets a span over start..end at the end; a span object that is already an action runs as one. */
    fun addSpan(start: Int, end: Int, span: Any) {
        // An empty or inverted range adds nothing, so a tag with no text gets no span.
        if (end <= start) return
        // An action carries its own range, so start and end are only checked here and are not
        // passed on.
        if (span is SpanAction) {
            actions.push(span)
        } else {
            actions.push(object : SpanAction {
                override fun execute(renderer: HtmlRenderer, builder: SpannableStringBuilder) {
                    builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            })
        }
    }

    /** The style of a tag: its handler's style with every stylesheet rule that matches it applied. */
    fun getStyle(node: HtmlTag, baseStyle: Style): Style {
        var style = baseStyle
        // Each matching rule's apply gets the style left by earlier matches, so rules later in the
        // list act last.
        for (rule in styles) {
            if (rule.matches(node)) {
                style = rule.apply(style)
            }
        }
        return style
    }
}
