/* Stand-in for the CSS parser com.osbcp.cssparser: a small replacement written for this app, with only the members the app calls. */
package com.osbcp.cssparser;

import java.util.ArrayList;
import java.util.List;

/** One rule of a style sheet: its selectors and its declarations, in their order. */
public final class Rule {
    private final List<Selector> selectors = new ArrayList<>();
    private final List<PropertyValue> propertyValues = new ArrayList<>();

    public Rule() {
    }

    public Rule(Selector selector) {
        selectors.add(selector);
    }

    public void addSelector(Selector selector) {
        selectors.add(selector);
    }

    public void addPropertyValue(PropertyValue propertyValue) {
        propertyValues.add(propertyValue);
    }

    public List<Selector> getSelectors() {
        return selectors;
    }

    public List<PropertyValue> getPropertyValues() {
        return propertyValues;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < selectors.size(); i++) {
            out.append(i == 0 ? "" : ", ").append(selectors.get(i));
        }
        out.append(" {\n");
        for (PropertyValue value : propertyValues) {
            out.append('\t').append(value).append(";\n");
        }
        return out.append("}\n").toString();
    }
}
