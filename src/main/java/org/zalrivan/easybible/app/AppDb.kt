@file:JvmName("AppDb")

package org.zalrivan.easybible.app

/** The app's own database; the same as [AppConfig.getDb]. */
fun getDb(): AppConfig.Db = AppConfig.getDb()
