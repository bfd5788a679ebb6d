/*
 * A plain row holder; ari packs the verse as Version describes.
 */
package org.zalrivan.easybible.model;

import java.util.Date;

/** A reading progress mark (table ProgressMark): one of the preset slots, at one verse. */
public class ProgressMark {
    public long _id;
    public int preset_id;
    public String caption;
    public int ari;
    public Date modifyTime;
}
