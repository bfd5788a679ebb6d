/*
 * Names the user_privacy table and its user id, ask-enabled and sync-enabled columns for database
 * code.
 */
package org.zalrivan.easybible.config;

public class UserPrivacyConfig {
    public static final String USER_PRIVACY_TABLE = "user_privacy";
    public static final String USER_PRIVACY_USER_ID = "user_id";
    public static final String USER_PRIVACY_ASK_ENABLE = "ask_enable";
    public static final String USER_PRIVACY_SYNC_ENABLE = "sync_enable";
}
