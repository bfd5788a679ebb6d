/*
 * Creates one LinkMovementMethod subclass object eagerly and shares it through a public field and
 * getInstance(). Both return the same object.
 */
package org.zalrivan.easybible.view;

import android.text.method.LinkMovementMethod;

/** The movement method of article and answer texts: their links can be tapped. One instance. */
public class TextLinkMovement extends LinkMovementMethod {
    public static final TextLinkMovement instance = new TextLinkMovement();

    public static TextLinkMovement getInstance() {
        return instance;
    }
}
