/*
 * A plain holder filled by Version.loadPericope.
 */
package org.zalrivan.easybible.model;

/**
 * A section heading shown before a verse, with the parallel passages it names.
 */
public class PericopeBlock {
    public String title;
    public String[] parallels;
}
