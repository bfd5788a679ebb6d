/*
 * Static, read-only checks on the PrivacyConfig preferences file. Each check reads its key with a
 * default of true, so a missing key means collection is allowed. The file name and keys are public
 * for code that writes them; this class never writes.
 */
package org.zalrivan.easybible.config;

import com.blankj.utilcode.util.SPUtils;

/**
 * The person's choices about what the app may collect: crash reports, usage analytics and the
 * live chat. Each is allowed until the person turns it off in the privacy settings.
 */
public final class PrivacyConfig {
    public static final String PREFS_NAME = "PrivacyConfig";
    public static final String KEY_CRASH = "collect_crash";
    public static final String KEY_ANALYTICS = "collect_analytics";
    public static final String KEY_CHAT = "collect_chat";

    private PrivacyConfig() {
    }

    public static boolean isCollectCrashEnabled() {
        return SPUtils.getInstance(PREFS_NAME).getBoolean(KEY_CRASH, true);
    }

    public static boolean isCollectAnalyticsEnabled() {
        return SPUtils.getInstance(PREFS_NAME).getBoolean(KEY_ANALYTICS, true);
    }

    public static boolean isCollectChatEnabled() {
        return SPUtils.getInstance(PREFS_NAME).getBoolean(KEY_CHAT, true);
    }
}
