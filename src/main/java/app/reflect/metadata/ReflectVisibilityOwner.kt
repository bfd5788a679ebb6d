/*
 * Reports a declaration's visibility together with its final, static and abstract flags.
 */
package app.reflect.metadata

import kotlin.reflect.jvm.internal.impl.descriptors.u0_2

interface ReflectVisibilityOwner : RuntimeClassName {
    fun getVisibility(): u0_2
    fun isFinal(): Boolean
    fun isStatic(): Boolean
    fun isAbstract(): Boolean
}
