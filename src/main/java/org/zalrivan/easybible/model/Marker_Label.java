/*
 * A join row that refers to its marker and label by their synced flags, not by local _id values.
 */
package org.zalrivan.easybible.model;

import idgen.IdGenerator;

/**
 * Links a bookmark to a label by their flags (table Marker_Label). syncStatus and needSync work
 * as in {@link Marker}.
 */
public class Marker_Label {
    public long _id;
    public String flag;
    public String markerFlag;
    public String labelFlag;
    public int syncStatus;
    public int needSync;

    private Marker_Label() {
    }

    public static Marker_Label createEmptyMarker_Label() {
        return new Marker_Label();
    }

    /**
     * Gets a fresh flag of its own and starts with syncStatus 1 and needSync 1, waiting for
     * upload.
     */
    public static Marker_Label createNewMarker_Label(String markerFlag, String labelFlag) {
        Marker_Label m = new Marker_Label();
        m.flag = IdGenerator.newId();
        m.markerFlag = markerFlag;
        m.labelFlag = labelFlag;
        m.syncStatus = 1;
        m.needSync = 1;
        return m;
    }
}
