/*
 * A bare holder, returned by Version.getFootnoteEntry for an arif.
 */
package org.zalrivan.easybible.model;

/** The text of one footnote. */
public class FootnoteEntry {
    public String content;
}
