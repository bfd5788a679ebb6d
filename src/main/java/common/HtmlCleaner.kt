/*
 * Non-greedy patterns remove each block only up to its own closing tag. (?is) ignores case and
 * lets a block span several lines, and null input gives an empty string.
 */
package common

/**
 * Prepares the HTML of a post for rendering: drops scripts, styles and comments, which the text
 * view cannot show, and trims surrounding white space.
 */
object HtmlCleaner {
    private val script = Regex("(?is)<script\\b.*?</script>")
    private val style = Regex("(?is)<style\\b.*?</style>")
    private val comment = Regex("(?s)<!--.*?-->")

    @JvmStatic
    fun cleanContent(content: String?): String {
        if (content.isNullOrEmpty()) return ""
        return content.replace(script, "").replace(style, "").replace(comment, "").trim()
    }
}
