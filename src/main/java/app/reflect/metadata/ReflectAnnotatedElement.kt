/*
 * Describes an annotation element: its ClassId, a raw annotation list, an optional owner, plus
 * separate reset and complete hooks.
 */
package app.reflect.metadata

import ac.ClassId
import java.util.ArrayList
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.j_2

interface ReflectAnnotatedElement : RuntimeClassName {
    fun getClassId(): ClassId

    fun getAnnotationList(): ArrayList<*>

    fun getOwnerClass(): j_2?

    fun reset()

    fun complete()
}
