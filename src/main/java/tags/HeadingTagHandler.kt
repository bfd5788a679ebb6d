package tags

import app.html.tags.TagHandler
import net.nightwhistler.htmlspanner.style.Style
import net.nightwhistler.htmlspanner.style.StyleValue

/** h1..h6: a bold block of size em, with margin em above and below. */
class HeadingTagHandler(size: Float, margin: Float) : TagHandler(
    Style()
        .setFontSize(StyleValue(size, StyleValue.Unit.EM))
        .setFontWeight(Style.FontWeight.BOLD)
        .setDisplayStyle(Style.DisplayStyle.BLOCK)
        .setMarginBottom(StyleValue(margin, StyleValue.Unit.EM))
        .setMarginTop(StyleValue(margin, StyleValue.Unit.EM))
)
