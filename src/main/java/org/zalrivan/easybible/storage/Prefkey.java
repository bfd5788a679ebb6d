/*
 * Each constant names one value in the default shared preferences. The key is the constant's name,
 * so renaming a constant leaves any value stored under the old name unreachable. The groups cover
 * the reading position, the main and split versions, reading history, the look of the Bible text
 * and the preset version list check.
 */
package org.zalrivan.easybible.storage;

/**
 * Keys of the default shared preferences; the key is the constant's name.
 */
public enum Prefkey {
    /** Last reading position. */
    lastBookId,
    lastChapter,
    lastVerse,
    /** The version being read, and its names for when it has to be rebuilt. */
    lastVersionId,
    lastVersionLocal,
    lastVersionShortName,
    lastVersionLongName,
    /** The second version of split (compare) reading. */
    lastSplitVersionId,
    lastSplitVersionLocal,
    lastSplitVersionShortName,
    lastSplitVersionLongName,
    lastSplitOrientation,
    lastSplitProp,
    /** Recently read verses. */
    history,
    /** Text size, typeface, line spacing and bold of the Bible text. */
    ukuranHuruf2,
    jenisHuruf,
    lineSpacingMult,
    boldHuruf,
    /** When the preset version list was last checked, and the modify time it had, in seconds. */
    version_config_last_update_check,
    version_config_current_modify_time,
}
