/*
 * Holds one cached set of three optional methods; EMPTY has none, and cache starts null.
 */
package app.reflect

import java.lang.reflect.Method

object MethodCache {
    class MethodSet(
        @JvmField val primary: Method?,
        @JvmField val secondary: Method?,
        @JvmField val tertiary: Method?
    )

    @JvmField
    val EMPTY = MethodSet(null, null, null)

    @JvmField
    var cache: MethodSet? = null
}
