package views.factory

import android.content.Context
import android.view.View
import splitties.views.dsl.core.experimental.ViewFactoryImpl

interface ViewFactory2 {
    fun createView(context: Context): View

    /**
     * Shared default returned when the context has no registered factory.
     */
    companion object Fallback {
        val impl: ViewFactoryImpl = ViewFactoryImpl.c
    }
}
