/*
 * Read-only view over a VersionConfigCache; both properties read the cache again on every access,
 * so they always show its current values.
 */
package org.zalrivan.easybible.user.sync

/**
 * State of the bible-list update check of the Bible tab: when it last ran (seconds) and the modify
 * time of the preset list in use, which the server compares with its own.
 */
class BibleUpdateChecker {
    companion object {
        @JvmField
        var instance: BibleUpdateChecker? = null
    }

    private val cache = VersionConfigCache()

    val lastCheckTime: Int
        get() = cache.lastUpdateCheck

    val localVersion: Int
        get() = cache.currentModifyTime
}
