/*
 * Markers are made either blank, to be filled field by field, or by createNewMarker with a fresh
 * flag and the sync state set for upload; the private constructor allows no other way. Labels are
 * not held on the marker but fetched from the preference store on each call.
 */
package org.zalrivan.easybible.model;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import idgen.IdGenerator;

import org.zalrivan.easybible.app.AppConfig;
import org.zalrivan.easybible.util.DateFormats;

/**
 * A bookmark, note or highlight on one or more verses (table Marker). bcvArray holds the verses as
 * "BB:CC:VV" strings; flag is the id that is synced with the server and that Marker_Label rows
 * point at. syncStatus 0 means deleted locally, 1 new or synced, 2 changed; needSync 1 means the
 * row waits for the next upload.
 */
public class Marker {
    public enum Kind {
        bookmark(1),
        note(2),
        highlight(3);

        public final int code;

        Kind(final int code) {
            this.code = code;
        }

        /** null for an unknown code. */
        public static Kind fromCode(int code) {
            // Linear search over the kinds: codes 1 to 3 map to bookmark, note and highlight, and
            // anything else to null.
            for (Kind kind : values()) {
                if (kind.code == code) return kind;
            }
            return null;
        }
    }

    public long _id;
    public String flag;
    public List<String> bcvArray;
    public Kind kind;
    /** The bookmark's title, the note's text, or the highlight's colour as JSON. */
    public String caption;
    public Date time;
    public int syncStatus;
    public int needSync;

    /** Only read from the old (before version 10) Marker table. */
    public String gid;
    public int ari;
    public int verseCount;
    public Date createTime;
    public Date modifyTime;

    /** The text of the verses, loaded for lists; not stored. */
    public String verseText;

    private Marker() {
    }

    public static Marker createEmptyMarker() {
        return new Marker();
    }

    /** A new marker that waits to be inserted and uploaded. */
    public static Marker createNewMarker(List<String> bcvArray, Kind kind, String caption, Date time) {
        Marker m = new Marker();
        m.flag = IdGenerator.newId();
        // The list is copied, so later changes to the caller's list do not reach the marker; null
        // becomes an empty list.
        m.bcvArray = bcvArray == null ? new ArrayList<String>() : new ArrayList<>(bcvArray);
        m.kind = kind;
        m.caption = caption;
        m.time = time;
        // 1 and 1: new, and waiting for the next upload.
        m.syncStatus = 1;
        m.needSync = 1;
        return m;
    }

    /** The labels of this bookmark, in label order. */
    public List<Label> getLabelsForMarker() {
        //noinspection unchecked
        return AppConfig.getPreferenceStore().getLabelsForMarker(this);
    }

    /** The marker's date as the device shows medium dates. */
    public String formatDate() {
        // A marker without a time gives an empty string instead of failing.
        if (time == null) return "";
        return ((DateFormat) DateFormats.mediumDateFormat.get()).format(time);
    }

    @Override
    public String toString() {
        return "Marker{" + "_id=" + _id + ", flag=" + flag + ", kind=" + kind + ", bcvArray=" + bcvArray + ", caption=" + caption + '}';
    }
}
