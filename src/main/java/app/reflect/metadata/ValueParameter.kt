package app.reflect.metadata

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.x_2

/**
 * Here type is non-null, unlike in ReflectTypedValue.
 */
interface ValueParameter : ReflectTyped {
    val type: x_2

    /** @returns true if this parameter is declared with the vararg modifier, false otherwise
     */
    val isVararg: Boolean
}
