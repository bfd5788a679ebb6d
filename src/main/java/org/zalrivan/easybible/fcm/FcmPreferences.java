package org.zalrivan.easybible.fcm;

import org.zalrivan.easybible.util.AskPreferences;

/**
 * Preferences stored under the "fcm" name, shared as a single instance.
 */
public final class FcmPreferences extends AskPreferences {
    public static final FcmPreferences instance = new FcmPreferences();

    public FcmPreferences() {
        super("fcm");
    }
}
