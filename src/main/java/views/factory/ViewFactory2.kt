package views.factory

import android.content.Context
import android.view.View
import android.widget.TextView

interface ViewFactory2 {
    fun createView(context: Context): View

    /**
     * Shared default returned when the context has no registered factory.
     */
    companion object Fallback {
        /** Creates plain text views, as the label chips use. */
        val impl: ViewFactory2 = object : ViewFactory2 {
            override fun createView(context: Context): View = TextView(context)
        }
    }
}
