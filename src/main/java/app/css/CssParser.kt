/*
 * Compiles CSS for the HTML renderer: parse turns a stylesheet rule into a CompiledRule of
 * selector paths and StyleRule changes, and parseRule maps one property and value to a change. For
 * a tag, matches tells whether the rule holds, and apply folds the rule's changes into the tag's
 * Style. Unknown properties and values become null and are dropped, so a rule may make no change
 * at all.
 */
package app.css

import android.graphics.Color
import app.html.HtmlRenderer
import app.html.MarkerLabelSyncManager
import app.markup.HtmlTag
import com.osbcp.cssparser.Rule
import net.nightwhistler.htmlspanner.style.Style
import net.nightwhistler.htmlspanner.style.StyleValue

/**
 * Turns CSS into Style changes: one declaration (parseRule, for style attributes) or one
 * stylesheet rule with its selectors (parse). Selectors are simple: tag, .class, #id, tag.class,
 * or a descendant list of these ("div p"), where the last part must match the tag and each
 * earlier part an ancestor.
 */
object CssParser {

    /** One declaration, e.g. color: red, as a change of a Style. */
    fun interface StyleRule {
        fun apply(style: Style): Style
    }

    /** A stylesheet rule: where it applies and what it changes. */
    class CompiledRule(private val selectors: List<List<String>>, private val rules: List<StyleRule>) {
        /**
         * A tag matches when any one of the rule's selectors matches it.
         */
        fun matches(tag: HtmlTag): Boolean = selectors.any { matchesPath(tag, it) }

        /**
         * The changes run in declaration order, each one getting the Style returned by the one
         * before.
         */
        fun apply(style: Style): Style = rules.fold(style) { s, rule -> rule.apply(s) }

        private fun matchesPath(tag: HtmlTag, path: List<String>): Boolean {
            // The last part must match the tag itself; an empty path never matches.
            if (path.isEmpty() || !matchesSimple(tag, path.last())) return false
            var index = path.size - 2
            var ancestor = tag.parent
            // The loop walks up the ancestors and uses up the parts from right to left; ancestors
            // that do not match are skipped, so "div p" matches a p at any depth inside a div.
            while (index >= 0 && ancestor != null) {
                if (matchesSimple(ancestor, path[index])) index--
                ancestor = ancestor.parent
            }
            // True only when every earlier part found an ancestor in order, e.g. "ul li p" fails
            // for a p inside an li with no ul above it.
            return index < 0
        }

        private fun matchesSimple(tag: HtmlTag, selector: String): Boolean {
            var rest = selector
            // E.g. for "#main.note" the id is "main", rest becomes ".note", classes is ["note"],
            // and the name is empty, so any tag name fits.
            val id = rest.substringAfter('#', "").substringBefore('.')
            rest = rest.replace("#$id", "")
            val classes = rest.split('.').drop(1).filter { it.isNotEmpty() }
            val name = rest.substringBefore('.')
            // Names are compared ignoring case; an empty name or * matches any tag.
            if (name.isNotEmpty() && name != "*" && !name.equals(tag.getName(), ignoreCase = true)) return false
            if (id.isNotEmpty() && id != tag.getAttribute("id")) return false
            // The tag must have every class of the selector among its space-separated classes, in
            // any order.
            val tagClasses = (tag.getAttribute("class") ?: "").split(' ').filter { it.isNotEmpty() }
            return classes.all { it in tagClasses }
        }
    }

    /**
     * The font lookup parseRule uses when the caller gives none; parse passes the renderer's own
     * lookup instead.
     */
    private val fontResolver = MarkerLabelSyncManager()

    @JvmStatic
    fun parse(rule: Rule, renderer: HtmlRenderer): CompiledRule {
        // A ">" is dropped, so "div > p" is matched the same way as "div p".
        val selectors = rule.selectors.map { selector ->
            selector.toString().trim().split(Regex("\\s+")).filter { it.isNotEmpty() && it != ">" }
        }
        // Property and value are trimmed and lowercased first, so "Color: RED" is read as "color:
        // red".
        val rules = rule.propertyValues.mapNotNull { parseRule(it.property.trim().lowercase(), it.value.trim().lowercase(), renderer.parser) }
        return CompiledRule(selectors, rules)
    }

    /** The change one declaration makes, or null when the property or value is not understood. */
    @JvmStatic
    @JvmOverloads
    fun parseRule(key: String, value: String, fonts: MarkerLabelSyncManager = fontResolver): StyleRule? {
        // background counts only when its value is a single colour; font-family always gives a
        // rule, whatever getFont returns for the name.
        return when (key) {
            "color" -> parseColor(value)?.let { c -> StyleRule { it.setColor(c) } }
            "background-color", "background" -> parseColor(value)?.let { c -> StyleRule { it.setBackgroundColor(c) } }
            "font-weight" -> when (value) {
                "bold", "bolder", "600", "700", "800", "900" -> StyleRule { it.setFontWeight(Style.FontWeight.BOLD) }
                "normal", "lighter", "100", "200", "300", "400", "500" -> StyleRule { it.setFontWeight(Style.FontWeight.NORMAL) }
                else -> null
            }
            "font-style" -> when (value) {
                "italic", "oblique" -> StyleRule { it.setFontStyle(Style.FontStyle.ITALIC) }
                "normal" -> StyleRule { it.setFontStyle(Style.FontStyle.NORMAL) }
                else -> null
            }
            "font-size" -> StyleValue.parse(value)?.let { v -> StyleRule { it.setFontSize(v) } }
            "font-family" -> StyleRule { it.setTypeface(fonts.getFont(value)) }
            "text-align" -> when (value) {
                "left", "start" -> StyleRule { it.setTextAlignment(Style.TextAlignment.LEFT) }
                "center" -> StyleRule { it.setTextAlignment(Style.TextAlignment.CENTER) }
                "right", "end" -> StyleRule { it.setTextAlignment(Style.TextAlignment.RIGHT) }
                else -> null
            }
            "display" -> when (value) {
                "block" -> StyleRule { it.setDisplayStyle(Style.DisplayStyle.BLOCK) }
                "inline" -> StyleRule { it.setDisplayStyle(Style.DisplayStyle.INLINE) }
                else -> null
            }
            "margin-bottom" -> StyleValue.parse(value)?.let { v -> StyleRule { it.setMarginBottom(v) } }
            "margin-top" -> StyleValue.parse(value)?.let { v -> StyleRule { it.setMarginTop(v) } }
            "margin-left" -> StyleValue.parse(value)?.let { v -> StyleRule { it.setMarginLeft(v) } }
            "margin-right" -> StyleValue.parse(value)?.let { v -> StyleRule { it.setMarginRight(v) } }
            "text-indent" -> StyleValue.parse(value)?.let { v -> StyleRule { it.setTextIndent(v) } }
            "border-color" -> parseColor(value)?.let { c -> StyleRule { it.setBorderColor(c) } }
            "border-width" -> StyleValue.parse(value)?.let { v -> StyleRule { it.setBorderWidth(v) } }
            "border-style" -> when (value) {
                "solid" -> StyleRule { it.setBorderStyle(Style.BorderStyle.SOLID) }
                "dashed" -> StyleRule { it.setBorderStyle(Style.BorderStyle.DASHED) }
                "dotted" -> StyleRule { it.setBorderStyle(Style.BorderStyle.DOTTED) }
                else -> null
            }
            else -> null
        }
    }

    /** #rgb, #rrggbb, rgb(r, g, b) or a colour name; null when it is none of these. */
    @JvmStatic
    fun parseColor(value: String): Int? {
        val text = value.trim()
        try {
            // A short hex colour has each digit doubled, so "#1a3" becomes "#11aa33".
            if (text.startsWith("#") && text.length == 4) {
                val r = text[1]; val g = text[2]; val b = text[3]
                return Color.parseColor("#$r$r$g$g$b$b")
            }
            if (text.startsWith("rgb(") && text.endsWith(")")) {
                // The parts must be integers; "rgb(1.5, 0, 0)" throws a NumberFormatException,
                // which is an IllegalArgumentException, so the result is null.
                val parts = text.substring(4, text.length - 1).split(",").map { it.trim().toInt() }
                // Two or four parts also give null.
                if (parts.size == 3) return Color.rgb(parts[0], parts[1], parts[2])
                return null
            }
            // Any other text goes to Color.parseColor, which takes #rrggbb, #aarrggbb and some
            // colour names and throws for anything else.
            return Color.parseColor(text)
        } catch (e: IllegalArgumentException) {
            return null
        }
    }
}
