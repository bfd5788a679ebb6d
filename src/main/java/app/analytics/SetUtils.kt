package app.analytics

import java.util.Collections

/**
 * 集合工具
 */
object SetUtils {

    /**
     * Returns an immutable set holding only [element].
     */
    @JvmStatic
    fun <E> singletonSet(element: E): Set<E> = Collections.singleton(element)

    /**
     * Returns a set of the given elements, or the empty set when there are none.
     */
    @JvmStatic
    fun <E> setOf(vararg elements: E): Set<E> =
        if (elements.size > 0) {
            // Duplicates are dropped and first-seen order is kept.
            elements.toSet()
        } else {
            // With no elements, the shared empty set is returned.
            emptySet()
        }

}
