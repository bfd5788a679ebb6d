/* Stand-in for splitties (splitties.*): a small replacement written for this app, with only the members the app calls. */
package splitties.views.dsl.core.experimental

import android.content.Context
import android.view.View

/**
 * Makes views of a given class for a context: through the factories added to it first, in the
 * order they were added, else through the class's (Context) constructor.
 */
class ViewFactoryImpl {
    private val factories = mutableListOf<(Class<out View>, Context) -> View?>()

    /** Adds a factory that may make a view of the asked class, or return null to pass. */
    fun add(factory: (Class<out View>, Context) -> View?) {
        factories += factory
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <V : View> invoke(clazz: Class<out V>, context: Context): V {
        for (factory in factories) {
            factory(clazz, context)?.let { return it as V }
        }
        return clazz.getConstructor(Context::class.java).newInstance(context)
    }

    companion object {
        /** The instance the whole app shares. */
        @JvmStatic
        val appInstance: ViewFactoryImpl = ViewFactoryImpl()
    }
}
