/*
 * A read-only view over a jsoup Element. Every value is read from the element on request, except
 * children, which is built once on first use and then reused, so later changes to the element's
 * children do not show there.
 */
package app.markup

import org.jsoup.nodes.Element
import org.jsoup.nodes.TextNode

/**
 * One element of a cleaned HTML tree (HtmlCleaner.clean), as HtmlRenderer walks it: its lower-case
 * name, its attributes, and its children, each a jsoup TextNode or another HtmlTag.
 */
class HtmlTag(val element: Element, val parent: HtmlTag? = null) {

    fun getName(): String = element.normalName()

    /** The attribute's value, or null when the tag does not carry it. */
    fun getAttribute(name: String): String? = if (element.hasAttr(name)) element.attr(name) else null

    /** The text of the tag and of everything under it, with its line breaks and spaces kept. */
    fun getText(): String = element.wholeText()

    /** Position of this tag among its parent's child tags, from 0. */
    fun indexInParent(): Int = element.elementSiblingIndex()

    /** Text nodes and child tags, in document order; comments and data nodes are left out. */
    val children: List<Any> by lazy {
        element.childNodes().mapNotNull { node ->
            when (node) {
                is TextNode -> node
                is Element -> HtmlTag(node, this)
                else -> null
            }
        }
    }
}
