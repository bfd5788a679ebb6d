/*
 * Runs setup when the app process starts, because Android creates declared content providers
 * before the Application's onCreate. It stores the application context in DeviceUtils and, while
 * ScreenAdaptConfig.enabled is true, installs ViewPump with a ScreenAdaptInterceptor built from
 * the configured design width. The provider serves no data: every query, type and write call
 * throws UnsupportedOperationException.
 */
package org.lorsavan.screenadapt

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.analytics.DeviceUtils
import io.github.inflationx.viewpump.ViewPump

class ScreenAdaptInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        DeviceUtils.appContext = context!!.applicationContext
        if (ScreenAdaptConfig.enabled)
            ViewPump.init(ViewPump.builder().addInterceptor(ScreenAdaptInterceptor(ScreenAdaptConfig.designWidth)).build())
        // Returning true reports that the provider loaded.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        throw UnsupportedOperationException()
    }

    override fun getType(uri: Uri): String? {
        throw UnsupportedOperationException()
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        throw UnsupportedOperationException()
    }

}
