package org.zalrivan.easybible.app

import app.dao.UserDataDao
import org.zalrivan.easybible.model.Version

/**
 * What the Bible tab reads now: the active version (the internal one until another is chosen)
 * and its id, and the database of the user's markers.
 */
object Session {

    @JvmStatic
    lateinit var activeVersion: Version

    @JvmStatic
    var activeVersionId: String? = null

    @JvmStatic
    fun getMarkerDb(): UserDataDao = AppConfig.getPreferenceStore()

    @JvmStatic
    fun getShortName(version: Version): String = AppConfig.getVersionAbbreviation(version)

    /** With no version chosen yet (a fresh process), the internal version becomes the active one. */
    @JvmStatic
    fun refresh() {
        if (!::activeVersion.isInitialized) {
            activeVersion = AppConfig.internalVersion
            activeVersionId = AppConfig.versionPrefix
        }
    }
}
