/*
 * Combines annotation access with scope queries typed as EmptyList. The suppression is what lets
 * the file refer to kotlin.collections.EmptyList, which is internal to the standard library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflect.metadata

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.jvm.functions.Function1
import kotlin.collections.EmptyList

interface ReflectMemberScope : ReflectAnnotatedDeclaration, RuntimeClassName {
    fun getEmptyTypes(): EmptyList
    fun getFqNameOf(): FqName
    fun filterMembers(filter: Function1<*, *>): EmptyList
}
