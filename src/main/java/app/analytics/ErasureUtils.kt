/*
 * Gathers Kotlin reflection helpers, a list-trimming helper and two interface callbacks.
 * getJvmErasure maps a classifier to a KClass, and getJvmErasureOfBound feeds each chosen upper
 * bound back into it, so bounds that name other type parameters are resolved by mutual recursion
 * until a KClass is reached. mapClassToJvmDescriptor builds a JVM internal name for a class
 * descriptor and joins it with a given descriptor string.
 */
package app.analytics

import classnames.JvmClassName
import com.facebook.internal.FeatureManager
import com.google.android.gms.internal.measurement.wb_2
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.builtins.jvm.c_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.load.kotlin.q_2
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.fqNameSafe

object ErasureUtils : ConfigurableFeature, FeatureManager.a_2 {
    fun getJvmErasure(classifier: KClassifier): KClass<*> {
        if (classifier is KClass<*>) return classifier

        if (classifier !is KTypeParameter) throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: " + classifier)

        // Example: for T : Comparable<T>, Number, Comparable is an interface, so Number is chosen;
        // for T : U no bound passes the check, so U is taken and erased recursively; a bound that
        // is not a KTypeImpl makes the cast throw.
        val upperBounds = classifier.upperBounds

        // Prefer the first bound that is a class (not an interface or annotation)
        val classBound = upperBounds.firstOrNull {
            val classDescriptor = (it as KTypeImpl).a.H0().d() as? kotlin.reflect.jvm.internal.impl.descriptors.d_2
            classDescriptor != null && classDescriptor.getKind() != ClassKind.INTERFACE && classDescriptor.getKind() != ClassKind.ANNOTATION_CLASS
        } ?: upperBounds.firstOrNull()

        // An empty bound list yields Any::class.
        return classBound?.getJvmErasureOfBound() ?: Any::class
    }

    fun KType.getJvmErasureOfBound(): KClass<*> {
        return classifier?.let { getJvmErasure(it) }
            ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: " + this)
    }


    fun mapClassToJvmDescriptor(classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.d_2, jvmDescriptor: String): String {
        val fqName = classDescriptor.fqNameSafe.toUnsafe()
        val classId = c_2.g(fqName)

        // A class id returned by the lookup takes priority; otherwise the internal name is
        // computed with the default mapping config.
        val descriptor = if (classId != null) {
            JvmClassName.byClassId(classId).internalName
        } else {
            InternalNameMapper.computeInternalName(classDescriptor, TypeMappingConfig.DEFAULT)
        }

        return q_2.f(descriptor, jvmDescriptor)
    }

    // Removes matching elements after toIndex, then every element in [fromIndex, toIndex)
    fun removeMatchingInRange(
        list: MutableList<Any?>,
        predicate: com.google.common.base.h_2<Any?>,
        fromIndex: Int,
        toIndex: Int
    ) {
        // Walking downward keeps the indices of unvisited elements stable; the element at toIndex
        // is neither tested nor removed. Example: size 6, from 1, to 3 tests indices 5 and 4, then
        // removes 2 and 1.
        for (j in list.size - 1 downTo toIndex + 1) {
            if (predicate.apply(list.get(j))) {
                list.removeAt(j)
            }
        }
        for (j in toIndex - 1 downTo fromIndex) {
            list.removeAt(j)
        }
    }


    override fun c(enabled: Boolean) {
        // Passing false leaves the flag as it was.
        if (enabled) {
            com.facebook.p_2.l = true
        }
    }

    override fun get(): Any? {
        ConfigHolder.items
        return wb_2.d.a.zza().zza()
    }
}
