/*
 * Holds a single UserDao from DownloadDb, created when the object is first accessed.
 */
package app.playback

import app.dao.UserDao
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.storage.DownloadDb

object AudioDatabaseHolder {
    val dao: UserDao = DownloadDb.getInstance(App.instance).userDao()
}
