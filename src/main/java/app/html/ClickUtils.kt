package app.html

import org.jsoup.parser.Parser

/** Text helpers of the HTML renderer. */
object ClickUtils {
    /** The plain text of a text node's HTML: entities (&amp;, &nbsp;, &#8220; ...) become characters. */
    @JvmStatic
    fun normalizeText(html: String): String = Parser.unescapeEntities(html, false)
}
