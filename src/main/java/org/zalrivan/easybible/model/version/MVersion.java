/*
 * Abstract base for a Bible version as the version lists show it. It holds the display names, the
 * locale, one status code and a download id. Subclasses decide how the version is identified,
 * whether its data file is present, whether it is active and how its text is opened.
 */
package org.zalrivan.easybible.model.version;

import org.zalrivan.easybible.model.Version;

/**
 * An entry of the version lists: an internal, preset (downloadable .yes file), online (DBT) or
 * history version, with its names and its download state. getVersion() opens the text.
 */
public abstract class MVersion {
    /** An online version, read through the Bible API. */
    public static final int V_ONLINE = 0;
    /** A preset version that can be downloaded. */
    public static final int V_PRESET = 1;
    public static final int V_DOWNLOADING = 2;
    public static final int V_DOWNLOADED = 3;
    /** Downloaded, and a newer file can be downloaded. */
    public static final int V_UPDATE = 4;
    /** The version being read. */
    public static final int V_CURRENT = 5;

    public String locale;
    public String shortName;
    public String longName;
    public String description;
    /**
     * Takes one of the V_ constants above. V_ONLINE is 0, so a new instance counts as online until
     * something sets this field.
     */
    public int status;
    /** 1 for the versions shipped with the app. */
    public int internal;
    /** The download task of a version being downloaded, 0 when none. */
    public int downloadId;

    public abstract String getVersionId();

    /** The text of the version, or null when it cannot be opened. */
    public abstract Version getVersion();

    public abstract boolean hasDataFile();

    public abstract boolean getActive();
}
