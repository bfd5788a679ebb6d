/*
 * Wraps the preference file named UserSharePreference through AskPreferences. It stores a
 * first-launch flag and version numbers for user data sync, most of them kept as a client and a
 * server value. Every getter falls back to a default when its key is missing, and logout in
 * UserContext resets several of these versions to 0.
 */
package org.zalrivan.easybible.config;

import org.zalrivan.easybible.util.AskPreferences;

public class UserSharePreference extends AskPreferences {
    public static final String USER_PRE_FILE_NAME = "UserSharePreference";
    /**
     * Read with default true, so isFirstEnter reports true until setFirstEnter(false) is called.
     */
    private static final String FIRST_ENTER = "first_enter";
    /**
     * Ask has only a client version here. The image version keys are public and have no accessors
     * in this class.
     */
    private static final String USER_ASK_VERSION_CLIENT = "user_ask_version_client";
    private static final String USER_MARKER_LABEL_VERSION_CLIENT = "user_maker_label_version_client";
    private static final String USER_MARKER_LABEL_VERSION_SERVER = "user_maker_label_version_server";
    private static final String USER_COLLECTION_VERSION_CLIENT = "user_collection_version_client";
    private static final String USER_COLLECTION_VERSION_SERVER = "user_collection_version_server";
    public static final String USER_IMAGE_VERSION_CLIENT = "user_image_version_client";
    public static final String USER_IMAGE_VERSION_SERVER = "user_image_version_server";

    public UserSharePreference() {
        super(USER_PRE_FILE_NAME);
    }

    public boolean isFirstEnter() {
        return getBoolean(FIRST_ENTER, true);
    }

    public void setFirstEnter(boolean firstEnter) {
        putBoolean(FIRST_ENTER, firstEnter);
    }

    /**
     * Every version getter returns 0 when its key has never been written, which is the same value
     * logout stores.
     */
    public long getUserAskVC() {
        return getLong(USER_ASK_VERSION_CLIENT, 0);
    }

    public void setUserAskVC(long version) {
        putLong(USER_ASK_VERSION_CLIENT, version);
    }

    public long getUserMarkerLabelVC() {
        return getLong(USER_MARKER_LABEL_VERSION_CLIENT, 0);
    }

    public void setUserMarkerLabelVC(long versionClient) {
        putLong(USER_MARKER_LABEL_VERSION_CLIENT, versionClient);
    }

    public long getUserMarkerLabelVS() {
        return getLong(USER_MARKER_LABEL_VERSION_SERVER, 0);
    }

    public void setUserMarkerLabelVS(long versionServer) {
        putLong(USER_MARKER_LABEL_VERSION_SERVER, versionServer);
    }

    public long getUserCollectionVC() {
        return getLong(USER_COLLECTION_VERSION_CLIENT, 0);
    }

    public void setUserCollectionVC(long versionClient) {
        putLong(USER_COLLECTION_VERSION_CLIENT, versionClient);
    }

    public long getUserCollectionVS() {
        return getLong(USER_COLLECTION_VERSION_SERVER, 0);
    }

    public void setUserCollectionVS(long versionServer) {
        putLong(USER_COLLECTION_VERSION_SERVER, versionServer);
    }
}
