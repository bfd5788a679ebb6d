/* Stand-in for the CSS parser com.osbcp.cssparser: a small replacement written for this app, with only the members the app calls. */
package com.osbcp.cssparser;

/** One declaration of a rule: a property and its value, such as "color" and "red". */
public final class PropertyValue {
    private final String property;
    private final String value;

    public PropertyValue(String property, String value) {
        this.property = property;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return property + ": " + value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PropertyValue)) {
            return false;
        }
        PropertyValue other = (PropertyValue) o;
        return other.property.equals(property) && other.value.equals(value);
    }

    @Override
    public int hashCode() {
        return property.hashCode() * 31 + value.hashCode();
    }
}
