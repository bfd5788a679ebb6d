/*
 * Carries one cross reference as getXrefEntry fills it: a formatted source reference and the
 * target text read from the file.
 */
package org.zalrivan.easybible.model;

/** The text of one cross reference. */
public class XrefEntry {
    public String source;
    public String target;
}
