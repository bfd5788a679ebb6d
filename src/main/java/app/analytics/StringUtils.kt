/*
 * Looks up strings in the app's language and compares texts with null allowed.
 */
package app.analytics

import android.content.Context
import android.text.TextUtils

/** Strings of the app's language, and null-safe comparison. */
object StringUtils {

    /**
     * Without a context, the app's language context supplies the string.
     */
    @JvmStatic
    @JvmOverloads
    fun getString(id: Int, context: Context? = null): String = StringResources.getString(id, context)

    /** True when both are null or have the same characters. */
    @JvmStatic
    fun equals(a: CharSequence?, b: CharSequence?): Boolean = TextUtils.equals(a, b)
}
