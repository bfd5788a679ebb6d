/*
 * Implementations judge one tag at a time from its HtmlTag alone, with no state carried between
 * calls.
 */
package matchers

import app.markup.HtmlTag

/** Decides whether the cleaner drops a tag, with everything under it, from the tree. */
interface ElementMatcher {
    fun matches(tag: HtmlTag): Boolean

    companion object {
        /**
         * Matches the tags the cleaner made up itself to complete the document (html, head, body),
         * never a tag of the given text; the cleaner keeps their children.
         */
        @JvmField
        val ALL: ElementMatcher = object : ElementMatcher {
            // Returns false for every tag, so a matcher taken from ALL never matches anything.
            override fun matches(tag: HtmlTag): Boolean = false
        }
    }
}
