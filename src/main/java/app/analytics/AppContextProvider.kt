/*
 * Gives the context for theme-dependent lookups, falling back to the application when no activity
 * is on top.
 */
package app.analytics

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import org.zalrivan.easybible.app.App

/** The context whose theme resources should follow: the top activity, else the application. */
object AppContextProvider {

    @JvmStatic
    fun getContext(): Context = ActivityUtils.getTopActivity() ?: App.instance
}
