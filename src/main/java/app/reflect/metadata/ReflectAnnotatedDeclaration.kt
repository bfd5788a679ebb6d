/*
 * Adds annotation access to RuntimeClassName: list all annotations (possibly null), look one up by
 * FqName, or reset them.
 */
package app.reflect.metadata

import kotlin.reflect.jvm.internal.impl.name.FqName

interface ReflectAnnotatedDeclaration : RuntimeClassName {
    fun getAnnotations(): Collection<ReflectAnnotatedElement>?
    fun findAnnotation(fqName: FqName): ReflectAnnotatedElement?
    fun resetAnnotations()
}
