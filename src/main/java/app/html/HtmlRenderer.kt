/*
 * Converts HTML text into an Android Spannable. The markup is entity-unescaped, cleaned into an
 * HtmlTag tree, then walked depth-first: the handler chosen by tag name opens before a node's
 * children and closes after them, over the character range they produced. Text children are
 * whitespace-collapsed into one shared SpannableStringBuilder, and handlers may queue deferred
 * actions on the SpanSink, which run only after the whole tree is rendered. When CSS is supplied,
 * its rules are first converted into styles kept on the SpanSink. The handler table is filled once
 * in init, and some handler instances serve several tag names.
 */
package app.html

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import app.html.handler.AlignTagHandler
import app.html.handler.BorderTagHandler
import app.html.handler.StyleTagHandler
import app.css.CssParser
import app.html.tags.TagHandler
import app.markup.HtmlCleaner
import app.markup.HtmlTag
import com.osbcp.cssparser.CSSParser
import com.osbcp.cssparser.Rule
import org.jsoup.nodes.TextNode
import matchers.ElementMatcher
import matchers.TagNameMatcher
import net.nightwhistler.htmlspanner.style.Style
import net.nightwhistler.htmlspanner.style.StyleValue
import org.jsoup.nodes.Entities
import org.xml.sax.SAXException
import tags.HeadingTagHandler
import tags.IgnoreTagHandler
import tags.ImageTagHandler
import tags.LineBreakTagHandler
import tags.LinkTagHandler
import tags.ListItemTagHandler
import tags.MonospaceTagHandler
import tags.PreTagHandler
import tags.SubTagHandler
import tags.SupTagHandler
import java.util.StringTokenizer

class HtmlRenderer {
    val cleaner: HtmlCleaner
    val parser: MarkerLabelSyncManager

    /**
     * Lookup by node.getName() is exact and case-sensitive, and every name registered here is
     * lowercase.
     */
    val tagHandlers = HashMap<String, SpannerListener?>()
    @JvmField
    val trimText = true
    @JvmField
    val collapseSpaces = true

    companion object {
        fun wrapHandler(handler: TagHandler): StyleTagHandler {
            val aligner = AlignTagHandler(handler)
            return StyleTagHandler(aligner)
        }

        @Throws(SAXException::class)
        fun appendCollapsed(appendable: SpannableStringBuilder, chars: CharArray, length: Int) {
            val textAppendable = StringBuilder()

            for (i in 0 until length) {
                val c: Char = chars[i]

                if (c == '\n' || c == '\r' || c == ' ') {
                    var prevChar: Char

                    // Looking back into the builder when nothing is buffered yet keeps two
                    // adjacent text nodes from producing a double space at their boundary.
                    if (textAppendable.isEmpty()) {
                        if (appendable.isEmpty()) {
                            prevChar = '\n'
                        } else {
                            prevChar = appendable.get(appendable.length - 1)
                        }
                    } else {
                        prevChar = textAppendable.get(textAppendable.length - 1)
                    }


                    if (prevChar != '\n' && prevChar != '\r' && prevChar != ' ') {
                        textAppendable.append(' ')
                    }
                } else {
                    textAppendable.append(c)
                }
            }

            // only ideographic spaces are stripped from both ends
            val text = textAppendable.toString().trim('\u3000')

            appendable.append(text)
        }
    }


    init {
        this.cleaner = HtmlCleaner()
        parser = MarkerLabelSyncManager()

        val cleanerConfig = cleaner.properties
        cleanerConfig.trimWhitespace = true

        val ignoredTags = cleanerConfig.ignoredTags
        // The list is emptied first, so only the matchers added below remain in it.
        ignoredTags.clear()
        ignoredTags.add(ElementMatcher.ALL)

        val ignoreTags  = "script,title"
        val st = StringTokenizer(ignoreTags, ",")
        while (st.hasMoreTokens()) {
            // Each comma-separated name is stripped of spaces and control characters and
            // lowercased, giving one TagNameMatcher each, here for script and title.
            val tag = st.nextToken().trim { it <= ' ' }.lowercase()

            ignoredTags.add(
                TagNameMatcher(
                    tag
                )
            )
        }

        // One handler instance is registered under several names, so registerTag calls attach on
        // the same instance once per name.
        val italicHandler: SpannerListener =
            TagHandler(Style().setFontStyle(Style.FontStyle.ITALIC))
        registerTag("i", italicHandler)
        registerTag("em", italicHandler)
        registerTag("cite", italicHandler)
        registerTag("dfn", italicHandler)

        val boldHandler: SpannerListener =
            TagHandler(Style().setFontWeight(Style.FontWeight.BOLD))
        registerTag("b", boldHandler)
        registerTag("strong", boldHandler)


        // Only the eleventh Style argument is set, to 2 em; every other property stays null.
        val indentHandler: SpannerListener =
            TagHandler(
                Style(
                    null, null, null, null, null, null, null, null, null, null,
                    StyleValue(2f, StyleValue.Unit.EM), null, null, null, null, null
                )
            )

        registerTag("blockquote", indentHandler)
        registerTag("ul", indentHandler)
        registerTag("ol", indentHandler)

        // wrapHandler nests the handler inside AlignTagHandler and that inside StyleTagHandler, so
        // the StyleTagHandler is the object the renderer calls.
        val monoSpaceHandler = wrapHandler(MonospaceTagHandler())
        registerTag("tt", monoSpaceHandler)
        registerTag("code", monoSpaceHandler)

        registerTag("style", IgnoreTagHandler())

        val br: SpannerListener =
            LineBreakTagHandler(
                wrapHandler(
                    TagHandler()
                )
            )
        registerTag("br", br)

        val blockHandler: SpannerListener =
            BorderTagHandler(
                wrapHandler(
                    TagHandler(
                        Style(
                            null, null, null, null, null, null, null,
                            Style.DisplayStyle.BLOCK,
                            null,
                            StyleValue(
                                0.8f,
                                StyleValue.Unit.EM
                            ),
                            null, null, null, null, null, null
                        )
                    )
                )
            )


        registerTag("p", blockHandler)
        registerTag("div", blockHandler)

        // The first argument falls by 0.1 per level from 1.5 to 1.0, while the second rises from
        // 0.5 to 1.0.
        registerTag("h1", wrapHandler(HeadingTagHandler(1.5f, 0.5f)))
        registerTag("h2", wrapHandler(HeadingTagHandler(1.4f, 0.6f)))
        registerTag("h3", wrapHandler(HeadingTagHandler(1.3f, 0.7f)))
        registerTag("h4", wrapHandler(HeadingTagHandler(1.2f, 0.8f)))
        registerTag("h5", wrapHandler(HeadingTagHandler(1.1f, 0.9f)))
        registerTag("h6", wrapHandler(HeadingTagHandler(1.0f, 1.0f)))

        registerTag("pre", PreTagHandler())

        registerTag(
            "big", TagHandler(
                Style()
                    .setFontSize(
                        StyleValue(
                            1.25f,
                            StyleValue.Unit.EM
                        )
                    )
            )
        )
        registerTag(
            "small", TagHandler(
                Style()
                    .setFontSize(
                        StyleValue(
                            0.8f,
                            StyleValue.Unit.EM
                        )
                    )
            )
        )

        registerTag("sub", SubTagHandler())
        registerTag("sup", SupTagHandler())

        registerTag(
            "center",
            TagHandler(
                Style()
                    .setTextAlignment(
                        Style.TextAlignment.CENTER
                    )
            )
        )
        registerTag("li", ListItemTagHandler())

        registerTag("a", LinkTagHandler())

        registerTag("img", ImageTagHandler())

        val inlineHandler: SpannerListener =
            BorderTagHandler(
                wrapHandler(
                    TagHandler(
                        Style(
                            null, null, null, null, null, null, null,
                            Style.DisplayStyle.INLINE,
                            null, null, null, null, null, null, null, null
                        )
                    )
                )
            )

        registerTag("span", inlineHandler)
    }

    /**
     * put replaces any earlier handler for the same name, so a later registration overrides a
     * built-in one.
     */
    fun registerTag(name: String, handler: SpannerListener) {
        this.tagHandlers.put(name, handler)
        handler.attach(this)
    }

    fun renderNode(builder: SpannableStringBuilder, node: HtmlTag, spanner: SpanSink) {
        // An unregistered tag gets a fresh default TagHandler linked to this renderer, so its
        // children are still rendered.
        var handler = tagHandlers.get(node.getName())

        if (handler == null) {
            handler = TagHandler()
            handler.renderer = this
        }

        // The start offset is taken before open, so the range passed to close covers whatever open
        // appended plus every child's output.
        val start = builder.length

        handler?.open(node, builder, spanner)

        // Children are rendered unless skipChildren returns exactly true.
        if (handler?.skipChildren() != true) {
            for (childNode in node.children) {
                if (childNode is TextNode) {
                    // A SAXException from collapsing is printed, and rendering moves on to the
                    // next child.
                    val text = ClickUtils.normalizeText(childNode.toString())
                    try {
                        appendCollapsed(builder, text.toCharArray(), text.length)
                    } catch (e: SAXException) {
                        e.printStackTrace()
                    }
                } else if (childNode is HtmlTag) {
                    // Recursion depth equals the element nesting depth of the tree.
                    renderNode(builder, childNode, spanner)
                }
            }
        }

        handler?.close(node, builder, start, builder.length, spanner)
    }

    fun renderWithCss(node: HtmlTag?, css: String?): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        val spanner = SpanSink()
        try {
            val rawRules: kotlin.collections.ArrayList<Rule>
            // A parse or conversion error is printed and stops rule loading. Rules converted
            // before it stay in spanner.styles, and rendering still proceeds.
            rawRules = CSSParser.parse(css) as ArrayList<Rule>

            for (rawRule in rawRules) {
                spanner.styles.add(CssParser.parse(rawRule, this))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A null node throws here, and toSpannable's catch turns that into an empty result.
        renderNode(builder, node!!, spanner)

        // pending actions run last-registered first
        while (spanner.actions.isNotEmpty()) {
            // Emptiness is checked on each pass, so actions pushed while others execute also run.
            spanner.actions.pop().execute(this, builder)
        }

        return builder
    }

    fun toSpannable(htmlString: String?, css: String?): Spannable {
        try {
            val rootNode: HtmlTag?

            val escaped = Entities.unescape(htmlString ?: "")
            // Entities are unescaped before cleaning, so escaped markup such as &lt;b&gt; is
            // parsed as a real tag. A null input becomes an empty document.
            rootNode = cleaner.clean(escaped)

            // Null or empty CSS takes the same render-then-drain path as renderWithCss, only
            // without style rules.
            if (TextUtils.isEmpty(css)) {
                val builder = SpannableStringBuilder()
                val spanner = SpanSink()

                renderNode(builder, rootNode, spanner)

                while (spanner.actions.isNotEmpty()) {
                    spanner.actions.pop().execute(this, builder)
                }
                return builder
            } else {
                return renderWithCss(rootNode, css)
            }
        } catch (e: Exception) {
            // Any failure in unescaping, cleaning or rendering yields an empty spannable, so
            // callers cannot tell an error from empty input.
            return SpannableString("")
        }
    }
}
