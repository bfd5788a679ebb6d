/*
 * Reads two int preferences once, when an instance is constructed; each defaults to 0 when unset.
 */
package org.zalrivan.easybible.user.sync;

import app.dao.PrefsStore;

import org.zalrivan.easybible.storage.Prefkey;

public final class VersionConfigCache {

    public static VersionConfigCache instance;

    public final int lastUpdateCheck = PrefsStore.getIntPref(Prefkey.version_config_last_update_check, 0);
    public final int currentModifyTime = PrefsStore.getIntPref(Prefkey.version_config_current_modify_time, 0);

}
