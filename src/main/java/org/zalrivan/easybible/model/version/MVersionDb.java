/*
 * Describes a version backed by a YES2 file and opens that file on demand. For an internal
 * version, getVersion first copies the shipped asset to filename. It then checks hasDataFile,
 * builds a VersionImpl and keeps it, and because the method is synchronized, concurrent callers on
 * one instance share the same VersionImpl. The id comes from preset_name when it is set and from
 * filename otherwise; presetNameFromVersionId turns the preset form back into a name.
 */
package org.zalrivan.easybible.model.version;

import java.io.File;

import org.zalrivan.easybible.model.Version;

/**
 * A version read from a YES2 file: an internal one or a downloaded preset (table Version). Its id
 * is Version.presetPre + preset_name, or "file/" + filename for a file without a preset name.
 */
public class MVersionDb extends MVersion {
    public String filename;
    public String preset_name;
    public String download_url;
    /** Modify time of the preset that the file was downloaded from, in seconds. */
    public int modifyTime;
    public boolean cache_active;
    public int ordering;

    private transient Version version;

    @Override
    public String getVersionId() {
        if (preset_name != null) {
            return Version.presetPre + preset_name;
        }
        return "file/" + filename;
    }

    /** Opened on first call and kept; null when the file is missing or unreadable. */
    @Override
    public synchronized Version getVersion() {
        if (version == null) {
            if (internal == 1) {
                // The copy must run before the file check, because hasDataFile is true for any
                // internal version, and the file has to exist by the time VersionImpl opens it.
                VersionImpl.copyInternalFileIfNeeded(preset_name, filename);
            }
            if (!hasDataFile()) {
                return null;
            }
            try {
                version = new VersionImpl(filename);
            } catch (Exception e) {
                // A file that is not YES2, or that has no text section, makes the VersionImpl
                // constructor throw. version stays null, so the next call tries again.
                e.printStackTrace();
                return null;
            }
        }
        return version;
    }

    @Override
    public boolean hasDataFile() {
        // An internal version counts as present without any look at the disk, since getVersion
        // copies it from the assets when needed.
        return internal == 1 || hasDataFile(filename);
    }

    public static boolean hasDataFile(String filename) {
        if (filename == null) return false;
        File f = new File(filename);
        return f.exists() && f.canRead();
    }

    @Override
    public boolean getActive() {
        return cache_active;
    }

    public String getPresetName() {
        return preset_name;
    }

    /** "preset/en-asv" gives "en-asv"; any other id gives null. */
    public static String presetNameFromVersionId(String versionId) {
        if (versionId == null || !versionId.startsWith(Version.presetPre)) return null;
        String name = versionId.substring(Version.presetPre.length());
        // An id that is exactly the prefix leaves an empty name, which is reported as null just
        // like a non-preset id.
        return name.length() == 0 ? null : name;
    }
}
