/* Stand-in for the CSS parser com.osbcp.cssparser: a small replacement written for this app, with only the members the app calls. */
package com.osbcp.cssparser;

/** The style sheet is not well formed. */
public class IncorrectFormatException extends Exception {
    public IncorrectFormatException(String message) {
        super(message);
    }
}
