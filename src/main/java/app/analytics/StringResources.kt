package app.analytics

import android.content.Context
import org.zalrivan.easybible.view.LanguageUtils

/** Strings in the app's chosen language. */
object StringResources {

    /** The string [id] from [context], or from the app's language context when null. */
    @JvmStatic
    fun getString(id: Int, context: Context?): String =
        (context ?: LanguageUtils.getContext()).getString(id)
}
