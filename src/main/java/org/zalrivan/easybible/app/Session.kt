/*
 * Every property and method forwards to AppConfig, so Session keeps no state of its own and reads
 * and writes go straight through. refresh is what fills in the internal version and prefix when
 * AppConfig holds no active version.
 */
package org.zalrivan.easybible.app

import app.dao.UserDataDao
import org.zalrivan.easybible.model.Version

/**
 * What the Bible tab reads now: the active version (the internal one until another is chosen)
 * and its id, and the database of the user's markers.
 */
object Session {

    @JvmStatic
    var activeVersion: Version
        get() = AppConfig.activeVersion
        set(value) {
            AppConfig.activeVersion = value
        }

    @JvmStatic
    var activeVersionId: String?
        get() = AppConfig.activeVersionId
        set(value) {
            AppConfig.activeVersionId = value
        }

    @JvmStatic
    fun getMarkerDb(): UserDataDao = AppConfig.getPreferenceStore()

    @JvmStatic
    fun getShortName(version: Version): String = AppConfig.getVersionAbbreviation(version)

    /** With no version chosen yet (a fresh process), the internal version becomes the active one. */
    @JvmStatic
    fun refresh() {
        if (AppConfig.activeVersion == null) {
            // Version and id are set together so they stay paired, and a version that was already
            // chosen is left as it is.
            activeVersion = AppConfig.internalVersion
            activeVersionId = AppConfig.versionPrefix
        }
    }
}
