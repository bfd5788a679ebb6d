/*
 * Forwards string lookups by id, with an optional context, to StringResources.
 */
package util

import android.content.Context
import app.analytics.StringResources

/** Strings in the app's language, for code outside the screens. */
object StringHelper {

    @JvmStatic
    fun getString(id: Int, context: Context?): String = StringResources.getString(id, context)
}
