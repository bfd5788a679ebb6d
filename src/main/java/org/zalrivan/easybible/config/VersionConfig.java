/*
 * Holds a process-wide list of downloadable preset versions parsed from a JSON file in the app's
 * files directory. get builds the single instance once, and falls back to an empty config when the
 * file is missing or fails isValid. useLatest replaces both the file and the instance when it is
 * given a config at least as new as the stored modify time. Text is parsed by Gson into
 * ConfigJson. fromJson turns each PresetJson into an MVersionDb with a local file path and a
 * download address made by substituting $PRESET_NAME. get and useLatest both lock the class, so
 * they never build the instance at the same time.
 */
package org.zalrivan.easybible.config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.FileIOUtils;
import com.google.gson.Gson;

import app.dao.PrefsStore;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.model.version.MVersion;
import org.zalrivan.easybible.model.version.MVersionDb;
import org.zalrivan.easybible.util.BibleFiles;
import org.zalrivan.easybible.storage.Prefkey;

/**
 * The preset Bible versions that can be downloaded, as the bible-list update check last delivered
 * them: a JSON text of the presets and the download address format, kept in the app's files.
 */
public class VersionConfig {
    public static final String FILE_NAME = "version_config.json";

    /** One preset as the server describes it. */
    public static class PresetJson {
        /**
         * Gson fills these fields by their names, so renaming a field stops the matching JSON key
         * from being read.
         */
        public String locale;
        public String shortName;
        public String longName;
        public String description;
        public String preset_name;
        public int modifyTime;
    }

    private static class ConfigJson {
        /**
         * Gson matches these fields by name, so their names must stay equal to the JSON keys.
         */
        List<PresetJson> presets;
        String download_url_format;
    }

    /**
     * Set by get or useLatest and never set back to null.
     */
    private static VersionConfig instance;

    /**
     * Empty when no usable config exists, so callers see an empty list rather than null.
     */
    public final List<MVersionDb> presets = new ArrayList<>();
    public String download_url_format;

    public static synchronized VersionConfig get() {
        if (instance == null) {
            File file = new File(App.instance.getFilesDir(), FILE_NAME);
            // A file that exists but fails isValid is treated like no file at all, which gives an
            // empty config.
            String json = file.exists() ? FileIOUtils.readFile2String(file) : null;
            instance = fromJson(isValid(json) ? json : null);
        }
        return instance;
    }

    private static ConfigJson parse(String json) {
        // Null input and any Gson failure both return null, which callers treat as having no
        // config.
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ConfigJson.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static VersionConfig fromJson(String json) {
        VersionConfig config = new VersionConfig();
        ConfigJson parsed = parse(json);
        if (parsed == null) {
            // Unparseable text yields a config with no presets and a null download format.
            return config;
        }
        config.download_url_format = parsed.download_url_format;
        for (PresetJson preset : parsed.presets) {
            MVersionDb v = new MVersionDb();
            v.locale = preset.locale;
            v.shortName = preset.shortName;
            v.longName = preset.longName;
            v.description = preset.description;
            v.preset_name = preset.preset_name;
            v.modifyTime = preset.modifyTime;
            // The file name is preset_name plus .yes, resolved by BibleFiles.getBibleFile; for
            // example, en_kjv gives en_kjv.yes.
            v.filename = BibleFiles.getBibleFile(preset.preset_name + ".yes").getAbsolutePath();
            // Every occurrence of $PRESET_NAME is replaced. For example, the format
            // a/$PRESET_NAME/b with en_kjv gives a/en_kjv/b.
            v.download_url = parsed.download_url_format.replace("$PRESET_NAME", preset.preset_name);
            v.status = MVersion.V_PRESET;
            config.presets.add(v);
        }
        return config;
    }

    /** A config is usable when it names at least one preset and a download address format. */
    public static boolean isValid(String json) {
        ConfigJson parsed = parse(json);
        // A format without the placeholder is rejected, since every preset would then get the same
        // address.
        if (parsed == null || parsed.presets == null || parsed.presets.isEmpty()
                || parsed.download_url_format == null || !parsed.download_url_format.contains("$PRESET_NAME")) {
            return false;
        }
        for (PresetJson preset : parsed.presets) {
            // A single bad entry rejects the whole config.
            if (preset == null || preset.preset_name == null || preset.locale == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the config as the one in use unless the one kept here is newer; returns whether it is
     * now in use.
     */
    public static synchronized boolean useLatest(String json, int modifyTime) {
        // The stored time defaults to 0, so the first config with any non-negative time is taken.
        int current = PrefsStore.getIntPref(Prefkey.version_config_current_modify_time, 0);
        // Equal times are accepted, so delivering the same config again rewrites the file and
        // rebuilds the instance; only strictly older ones are refused.
        if (modifyTime < current) {
            return false;
        }
        File file = new File(App.instance.getFilesDir(), FILE_NAME);
        // The file is written before the time is stored, so a failed write leaves both the old
        // file and the old time in place.
        if (!FileIOUtils.writeFileFromBytesByStream(file, json.getBytes(StandardCharsets.UTF_8))) {
            return false;
        }
        PrefsStore.putIntPref(Prefkey.version_config_current_modify_time, modifyTime);
        // The instance is rebuilt from the new text at once, so get returns the new presets
        // without reading the file again.
        instance = fromJson(json);
        return true;
    }

    /** The newest modify time among the presets. */
    public static int getMostModifyTime(List<PresetJson> presets) {
        // Starting at 0 means an empty list gives 0; times 3, 9 and 5 give 9.
        int most = 0;
        for (PresetJson preset : presets) {
            if (preset.modifyTime > most) {
                most = preset.modifyTime;
            }
        }
        return most;
    }

    /** Where the data file of a preset is downloaded from; null while no config names a format. */
    public static String getDownloadUrl(String presetName) {
        // This goes through get, so the first call may read and parse the file.
        String format = get().download_url_format;
        if (format == null || presetName == null) {
            return null;
        }
        // This is the same substitution fromJson uses, so the result matches what fromJson puts in
        // download_url for a preset of that name.
        return format.replace("$PRESET_NAME", presetName);
    }
}
