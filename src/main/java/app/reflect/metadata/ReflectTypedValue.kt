/*
 * A typed declaration whose type property may be null.
 */
package app.reflect.metadata

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.x_2

interface ReflectTypedValue : ReflectTyped {
    val type: x_2?
}
