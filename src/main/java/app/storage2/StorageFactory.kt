/*
 * Declares factories for caches, memoized functions and lazy values, each returning a type from
 * the internal storage package of Kotlin reflection; the file-level suppression lets those
 * internal types be named here. The compute lambdas are untyped Function0 or Function1 with star
 * projections, and the recursion-tolerant lazy value takes an EmptyList for onRecursiveCall.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.storage2

import kotlin.collections.EmptyList
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

interface StorageFactory {

    fun createCache(): LockBasedStorageManager.c_2
    fun createNullableCache(): LockBasedStorageManager.b_2
    fun createNullableMemoizedFunction(compute: Function1<*, *>): LockBasedStorageManager.k_2
    fun createLazyValueWithPostCompute(
        compute: Function0<*>,
        onRecursiveCall: Function1<*, *>,
        postCompute: Function1<*, *>
    ):  kotlin.reflect.jvm.internal.impl.storage.b_2

    fun createRecursionTolerantLazyValue(
        compute: Function0<*>,
        onRecursiveCall: EmptyList
    ):  kotlin.reflect.jvm.internal.impl.storage.a_2

    fun createMemoizedFunction(compute: Function1<*, *>): LockBasedStorageManager.j_2
    fun createLazyValue(computable: Function0<*>): LockBasedStorageManager.f_2
    fun createNullableLazyValue(computable: Function0<*>): LockBasedStorageManager.h_2
}
