/*
 * Orders items by deprecation level alone. When two levels tie, verifyEqual runs before 0 is
 * returned, so subclasses see every tie.
 */
package app.typeinfo

import kotlin.reflect.jvm.internal.impl.resolve.deprecation.DeprecationLevelValue

abstract class ComparableItem
    : Comparable<ComparableItem> {

    abstract val level: DeprecationLevelValue

    abstract fun verifyEqual()

    final override fun compareTo(other: ComparableItem): Int {

        val relative = level.compareTo(
            other.level
        )

        if (relative == 0)
            verifyEqual()

        return relative
    }
}
