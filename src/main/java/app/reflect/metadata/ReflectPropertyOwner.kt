/*
 * A visible declaration that also has type parameters. It adds a lateinit flag, a typed
 * ReflectTypeParameter list beside the inherited untyped one, and a nullable bound type.
 */
package app.reflect.metadata

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.x_2

interface ReflectPropertyOwner : ReflectVisibleDeclaration, ReflectTypeParametersOwner {

    fun isLateinit(): Boolean

    fun getTypeParameterList(): List<ReflectTypeParameter>

    fun getBoundType(): x_2?
}
