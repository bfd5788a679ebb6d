/*
 * A named element whose getType accessor may return null.
 */
package app.reflect.metadata

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.x_2

interface ReflectNamedType : NamedElement {
    fun getType(): x_2?
}
