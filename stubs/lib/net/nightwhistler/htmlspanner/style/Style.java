/* Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner): a small replacement written for this app, with only the members the app calls. */
package net.nightwhistler.htmlspanner.style;

/**
 * How a piece of HTML text looks: font, size, weight, style, colours, display, borders, margins
 * and indent. A null property is not set. A style never changes: each set... gives a new style.
 */
public final class Style {

    public enum TextAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum FontWeight {
        NORMAL, BOLD
    }

    public enum FontStyle {
        NORMAL, ITALIC
    }

    public enum DisplayStyle {
        BLOCK, INLINE
    }

    public enum BorderStyle {
        SOLID, DASHED, DOTTED
    }

    /** A font family by name, with the Android typeface that draws it. */
    public static final class FontFamily {
        /**
         * This FontFamily holds a single typeface. HtmlSpanner's FontFamily is a separate class
         * that also keeps bold, italic and bold-italic typefaces.
         */
        private final String name;
        private final android.graphics.Typeface typeface;

        public FontFamily(String name, android.graphics.Typeface typeface) {
            this.name = name;
            this.typeface = typeface;
        }

        public String getName() {
            return name;
        }

        public android.graphics.Typeface getDefaultTypeface() {
            return typeface;
        }
    }

    private final FontFamily typeface;
    private final TextAlignment textAlignment;
    private final StyleValue fontSize;
    private final FontWeight fontWeight;
    private final FontStyle fontStyle;
    private final Integer color;
    private final Integer backgroundColor;
    private final DisplayStyle displayStyle;
    private final BorderStyle borderStyle;
    private final StyleValue marginBottom;
    private final StyleValue marginLeft;
    private final StyleValue marginRight;
    private final StyleValue marginTop;
    private final StyleValue textIndent;
    private final Integer borderColor;
    private final StyleValue borderWidth;

    /** A style with no property set. */
    public Style() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    public Style(FontFamily typeface,
                 TextAlignment textAlignment,
                 StyleValue fontSize,
                 FontWeight fontWeight,
                 FontStyle fontStyle,
                 Integer color,
                 Integer backgroundColor,
                 DisplayStyle displayStyle,
                 BorderStyle borderStyle,
                 StyleValue marginBottom,
                 StyleValue marginLeft,
                 StyleValue marginRight,
                 StyleValue marginTop,
                 StyleValue textIndent,
                 Integer borderColor,
                 StyleValue borderWidth) {
        this.typeface = typeface;
        this.textAlignment = textAlignment;
        this.fontSize = fontSize;
        this.fontWeight = fontWeight;
        this.fontStyle = fontStyle;
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.displayStyle = displayStyle;
        this.borderStyle = borderStyle;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.textIndent = textIndent;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    public FontFamily getTypeface() {
        return typeface;
    }

    /** A copy of this style with typeface set. */
    public Style setTypeface(FontFamily value) {
        return new Style(value, this.textAlignment, this.fontSize, this.fontWeight, this.fontStyle, this.color, this.backgroundColor, this.displayStyle, this.borderStyle, this.marginBottom, this.marginLeft, this.marginRight, this.marginTop, this.textIndent, this.borderColor, this.borderWidth);
    }

    public TextAlignment getTextAlignment() {
        return textAlignment;
    }

    /** A copy of this style with textAlignment set. */
    public Style setTextAlignment(TextAlignment value) {
        return new Style(this.typeface, value, this.fontSize, this.fontWeight, this.fontStyle, this.color, this.backgroundColor, this.displayStyle, this.borderStyle, this.marginBottom, this.marginLeft, this.marginRight, this.marginTop, this.textIndent, this.borderColor, this.borderWidth);
    }

    public StyleValue getFontSize() {
        return fontSize;
    }

    /** A copy of this style with fontSize set. */
    public Style setFontSize(StyleValue value) {
        return new Style(this.typeface, this.textAlignment, value, this.fontWeight, this.fontStyle, this.color, this.backgroundColor, this.displayStyle, this.borderStyle, this.marginBottom, this.marginLeft, this.marginRight, this.marginTop, this.textIndent, this.borderColor, this.borderWidth);
    }

    public FontWeight getFontWeight() {
        return fontWeight;
    }

    /** A copy of this style with fontWeight set. */
    public Style setFontWeight(FontWeight value) {
        return new Style(this.typeface, this.textAlignment, this.fontSize, value, this.fontStyle, this.color, this.backgroundColor, this.displayStyle, this.borderStyle, this.marginBottom, this.marginLeft, this.marginRight, this.marginTop, this.textIndent, this.borderColor, this.borderWidth);
    }

    public FontStyle getFontStyle() {
        return fontStyle;
    }

    /** A copy of this style with fontStyle set. */
    public Style setFontStyle(FontStyle value) {
        return new Style(this.typeface, this.textAlignment, this.fontSize, this.fontWeight, value, this.color, this.backgroundColor, this.displayStyle, this.borderStyle, this.marginBottom, this.marginLeft, this.marginRight, this.marginTop, this.textIndent, this.borderColor, this.borderWidth);
    }

    public Integer getColor() {
        return color;
    }

    /** A copy of this style with color set. */
    public Style setColor(Integer value) {
        return new Style(this.typeface, this.textAlignment, this.fontSize, this.fontWeight, this.fontStyle, value, this.backgroundColor, this.displayStyle, this.borderStyle, this.marginBottom, this.marginLeft, this.marginRight, this.marginTop, this.textIndent, this.borderColor, this.borderWidth);
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    /** A copy of this style with backgroundColor set. */
    public Style setBackgroundColor(Integer value) {
        return new Style(this.typeface, this.textAlignment, this.fontSize, this.fontWeight, this.fontStyle, this.color, value, this.displayStyle, this.borderStyle, this.marginBottom, this.marginLeft, this.marginRight, this.marginTop, this.textIndent, this.borderColor, this.borderWidth);
    }

    public DisplayStyle getDisplayStyle() {
        return displayStyle;
    }

    /** A copy of this style with displayStyle set. */
    public Style setDisplayStyle(DisplayStyle value) {
        return new Style(this.typeface, this.textAlignment, this.fontSize, this.fontWeight, this.fontStyle, this.color, this.backgroundColor, value, this.borderStyle, this.marginBottom, this.marginLeft, this.marginRight, this.marginTop, this.textIndent, this.borderColor, this.borderWidth);
    }

    public BorderStyle getBorderStyle() {
        return borderStyle;
    }

    /** A copy of this style with borderStyle set. */
    public Style setBorderStyle(BorderStyle value) {
        return new Style(this.typeface, this.textAlignment, this.fontSize, this.fontWeight, this.fontStyle, this.color, this.backgroundColor, this.displayStyle, value, this.marginBottom, this.marginLeft, this.marginRight, this.marginTop, this.textIndent, this.borderColor, this.borderWidth);
    }

    public StyleValue getMarginBottom() {
        return marginBottom;
    }

    /** A copy of this style with marginBottom set. */
    public Style setMarginBottom(StyleValue value) {
        return new Style(this.typeface, this.textAlignment, this.fontSize, this.fontWeight, this.fontStyle, this.color, this.backgroundColor, this.displayStyle, this.borderStyle, value, this.marginLeft, this.marginRight, this.marginTop, this.textIndent, this.borderColor, this.borderWidth);
    }

    public StyleValue getMarginLeft() {
        return marginLeft;
    }

    /** A copy of this style with marginLeft set. */
    public Style setMarginLeft(StyleValue value) {
        return new Style(this.typeface, this.textAlignment, this.fontSize, this.fontWeight, this.fontStyle, this.color, this.backgroundColor, this.displayStyle, this.borderStyle, this.marginBottom, value, this.marginRight, this.marginTop, this.textIndent, this.borderColor, this.borderWidth);
    }

    public StyleValue getMarginRight() {
        return marginRight;
    }

    /** A copy of this style with marginRight set. */
    public Style setMarginRight(StyleValue value) {
        return new Style(this.typeface, this.textAlignment, this.fontSize, this.fontWeight, this.fontStyle, this.color, this.backgroundColor, this.displayStyle, this.borderStyle, this.marginBottom, this.marginLeft, value, this.marginTop, this.textIndent, this.borderColor, this.borderWidth);
    }

    public StyleValue getMarginTop() {
        return marginTop;
    }

    /** A copy of this style with marginTop set. */
    public Style setMarginTop(StyleValue value) {
        return new Style(this.typeface, this.textAlignment, this.fontSize, this.fontWeight, this.fontStyle, this.color, this.backgroundColor, this.displayStyle, this.borderStyle, this.marginBottom, this.marginLeft, this.marginRight, value, this.textIndent, this.borderColor, this.borderWidth);
    }

    public StyleValue getTextIndent() {
        return textIndent;
    }

    /** A copy of this style with textIndent set. */
    public Style setTextIndent(StyleValue value) {
        return new Style(this.typeface, this.textAlignment, this.fontSize, this.fontWeight, this.fontStyle, this.color, this.backgroundColor, this.displayStyle, this.borderStyle, this.marginBottom, this.marginLeft, this.marginRight, this.marginTop, value, this.borderColor, this.borderWidth);
    }

    public Integer getBorderColor() {
        return borderColor;
    }

    /** A copy of this style with borderColor set. */
    public Style setBorderColor(Integer value) {
        return new Style(this.typeface, this.textAlignment, this.fontSize, this.fontWeight, this.fontStyle, this.color, this.backgroundColor, this.displayStyle, this.borderStyle, this.marginBottom, this.marginLeft, this.marginRight, this.marginTop, this.textIndent, value, this.borderWidth);
    }

    public StyleValue getBorderWidth() {
        return borderWidth;
    }

    /** A copy of this style with borderWidth set. */
    public Style setBorderWidth(StyleValue value) {
        return new Style(this.typeface, this.textAlignment, this.fontSize, this.fontWeight, this.fontStyle, this.color, this.backgroundColor, this.displayStyle, this.borderStyle, this.marginBottom, this.marginLeft, this.marginRight, this.marginTop, this.textIndent, this.borderColor, value);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        if (typeface != null) out.append(" typeface: ").append(typeface).append(";");
        if (textAlignment != null) out.append(" textAlignment: ").append(textAlignment).append(";");
        if (fontSize != null) out.append(" fontSize: ").append(fontSize).append(";");
        if (fontWeight != null) out.append(" fontWeight: ").append(fontWeight).append(";");
        if (fontStyle != null) out.append(" fontStyle: ").append(fontStyle).append(";");
        if (color != null) out.append(" color: ").append(color).append(";");
        if (backgroundColor != null) out.append(" backgroundColor: ").append(backgroundColor).append(";");
        if (displayStyle != null) out.append(" displayStyle: ").append(displayStyle).append(";");
        if (borderStyle != null) out.append(" borderStyle: ").append(borderStyle).append(";");
        if (marginBottom != null) out.append(" marginBottom: ").append(marginBottom).append(";");
        if (marginLeft != null) out.append(" marginLeft: ").append(marginLeft).append(";");
        if (marginRight != null) out.append(" marginRight: ").append(marginRight).append(";");
        if (marginTop != null) out.append(" marginTop: ").append(marginTop).append(";");
        if (textIndent != null) out.append(" textIndent: ").append(textIndent).append(";");
        if (borderColor != null) out.append(" borderColor: ").append(borderColor).append(";");
        if (borderWidth != null) out.append(" borderWidth: ").append(borderWidth).append(";");
        return out.append(" }").toString();
    }
}
