/*
 * Gives callers the single shared TextLinkMovement object; the private constructor keeps this
 * class from being instantiated.
 */
package org.zalrivan.easybible.view;

import android.text.method.MovementMethod;

/** The movement method of the article detail text: the same as {@link TextLinkMovement}. */
public final class LinkMovementHandler {
    private LinkMovementHandler() {
    }

    public static MovementMethod getInstance() {
        return TextLinkMovement.instance;
    }
}
