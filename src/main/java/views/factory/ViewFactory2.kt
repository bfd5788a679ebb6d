package views.factory

import android.content.Context
import android.view.View
import android.widget.TextView
import splitties.views.dsl.core.experimental.ViewFactoryImpl

interface ViewFactory2 {
    fun createView(context: Context): View

    /**
     * Shared default returned when the context has no registered factory.
     */
    companion object Fallback {
        /** Makes text views, as the label chips use, through splitties' shared factory. */
        val impl: ViewFactory2 = object : ViewFactory2 {
            override fun createView(context: Context): View =
                ViewFactoryImpl.appInstance(TextView::class.java, context)
        }
    }
}
