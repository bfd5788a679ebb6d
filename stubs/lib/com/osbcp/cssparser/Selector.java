/* Stand-in for the CSS parser com.osbcp.cssparser: a small replacement written for this app, with only the members the app calls. */
package com.osbcp.cssparser;

/** One selector of a rule, such as "p.note" or "#id". */
public final class Selector {
    private final String selector;

    public Selector(String selector) {
        this.selector = selector;
    }

    @Override
    public String toString() {
        return selector;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Selector && ((Selector) o).selector.equals(selector);
    }

    @Override
    public int hashCode() {
        return selector.hashCode();
    }
}
