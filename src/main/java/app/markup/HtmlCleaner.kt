/*
 * clean parses the text as a body fragment, prunes ignored tags and edge whitespace in place by
 * recursion, then wraps the body element as the root, which has no parent. Only the jsoup tree is
 * changed; the HtmlTag wrappers made while pruning serve only for matching.
 */
package app.markup

import matchers.ElementMatcher
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.TextNode

/**
 * Turns any HTML text, however broken, into a tree of HtmlTags (jsoup does the parsing and the
 * repair). Tags that match one of the ignored matchers are dropped with their content.
 */
class HtmlCleaner {

    class CleanerProperties {
        /** Drops whitespace-only text at the start and the end of a tag. */
        var trimWhitespace = false
        val ignoredTags: MutableList<ElementMatcher> = ArrayList()
    }

    val properties = CleanerProperties()

    /** The cleaned body of the given HTML; a null text counts as empty. */
    fun clean(html: String?): HtmlTag {
        val document = Jsoup.parseBodyFragment(html ?: "")
        // Text nodes print as written (HtmlRenderer reads them through toString), not re-indented.
        document.outputSettings().prettyPrint(false)
        val body = document.body()
        prune(body, null)
        return HtmlTag(body)
    }

    private fun prune(element: Element, parent: HtmlTag?) {
        val tag = HtmlTag(element, parent)
        // Walks a copy of the children, since removing nodes from the live list would shift the
        // positions being walked. index and size are those from before any removal.
        val nodes = element.childNodes().toList()
        for ((index, child) in nodes.withIndex()) {
            if (child is Element) {
                val childTag = HtmlTag(child, tag)
                // Each child is matched with its parent link set. A match removes the whole
                // subtree, which is then not descended into.
                if (properties.ignoredTags.any { it.matches(childTag) }) {
                    child.remove()
                } else {
                    prune(child, tag)
                }
            } else if (child is TextNode && properties.trimWhitespace && child.isBlank && (index == 0 || index == nodes.size - 1)) {
                child.remove()
            }
        }
    }
}
