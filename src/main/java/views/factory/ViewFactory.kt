package views.factory

import android.annotation.SuppressLint
import android.content.Context

// Uses a view factory registered as a context service, else the default implementation
val Context.viewFactory2: ViewFactory2
    /**
     * The service name is not a platform constant, hence the suppressed lint check.
     */
    @SuppressLint("WrongConstant") get() = try {
        // A null result, a wrongly typed service or a throwing lookup all yield the fallback.
        this.getSystemService("splitties:views.dsl:viewfactory") as ViewFactory2?
            ?: ViewFactory2.Fallback.impl
    } catch (t: Throwable) {
        ViewFactory2.Fallback.impl
    }
