/*
 * Returns the store that AppConfig.getPreferenceStore gives, typed as a UserDataDao.
 */
package org.zalrivan.easybible.app

import app.dao.UserDataDao

/** The app's own database of markers, labels and version history. */
object InternalDb {
    @JvmStatic
    fun get(): UserDataDao = AppConfig.getPreferenceStore()
}
