package app.analytics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.zalrivan.easybible.view.LanguageUtils

/** Inflates layouts outside an activity, with the app's language context. */
object ViewInflater {

    /** The layout [layoutId], not attached to [parent] (which only supplies layout params). */
    @JvmStatic
    fun inflate(layoutId: Int, parent: ViewGroup?): View? =
        LayoutInflater.from(LanguageUtils.getContext()).inflate(layoutId, parent, false)
}
