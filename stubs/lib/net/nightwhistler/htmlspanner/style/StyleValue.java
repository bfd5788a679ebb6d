/* Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner): a small replacement written for this app, with only the members the app calls. */
package net.nightwhistler.htmlspanner.style;

/** A length in a style: whole pixels, or a fraction in em or percent of the text around it. */
public final class StyleValue {

    public enum Unit {
        PX, EM, PERCENTAGE
    }

    private final Unit unit;
    private final int intValue;
    private final float floatValue;

    /** A length in pixels. */
    public StyleValue(int pixels) {
        this.unit = Unit.PX;
        this.intValue = pixels;
        this.floatValue = pixels;
    }

    /** A length in em or percent (or pixels, rounded). */
    public StyleValue(float value, Unit unit) {
        this.unit = unit;
        this.floatValue = value;
        this.intValue = Math.round(value);
    }

    public Unit getUnit() {
        return unit;
    }

    public int getIntValue() {
        return intValue;
    }

    public float getFloatValue() {
        return floatValue;
    }

    /** Reads "12px", "1.5em", "80%" or a plain number of pixels; null when it is none of these. */
    public static StyleValue parse(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim().toLowerCase();
        try {
            if (text.endsWith("px")) {
                return new StyleValue(Math.round(Float.parseFloat(text.substring(0, text.length() - 2).trim())));
            }
            if (text.endsWith("em")) {
                return new StyleValue(Float.parseFloat(text.substring(0, text.length() - 2).trim()), Unit.EM);
            }
            if (text.endsWith("%")) {
                return new StyleValue(Float.parseFloat(text.substring(0, text.length() - 1).trim()) / 100f, Unit.PERCENTAGE);
            }
            return new StyleValue(Math.round(Float.parseFloat(text)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return unit == Unit.PX ? intValue + "px" : unit == Unit.EM ? floatValue + "em" : floatValue * 100 + "%";
    }
}
