/*
 * Compares the tag's name with the stored name on each call, ignoring letter case.
 */
package matchers

import app.markup.HtmlTag

/** Matches every tag of this name (case-insensitive). */
class TagNameMatcher(private val name: String) : ElementMatcher {
    override fun matches(tag: HtmlTag): Boolean = tag.getName().equals(name, ignoreCase = true)
}
