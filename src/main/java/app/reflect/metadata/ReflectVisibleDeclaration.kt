/*
 * Joins annotations, visibility and naming into one type, and adds a nullable owner lookup.
 */
package app.reflect.metadata

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.j_2

interface ReflectVisibleDeclaration : ReflectAnnotatedDeclaration, ReflectVisibilityOwner,
    ReflectNamedDeclaration {

    fun getOwnerFunction(): j_2?
}
