/*
 * Fans each MemberProvider call out to every provider in list order. The add methods let each
 * provider append into the same list that the caller owns. The name getters join each provider's
 * results into a new list. Duplicates are kept, and with no providers the add methods add nothing
 * and the getters return empty lists.
 */
package reflect.composite

import ac.BaseFragment
import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor

/**
 * Is an implementation of [MemberProvider] that is useful when multiple implementations of
 * [MemberProvider] have to be combined to a single [MemberProvider].
 */
class CompositeMemberProvider(inner: List<MemberProvider>) : MemberProvider {

    /**
     * Kept as the list given and iterated on every call, so its order decides the order of
     * appended entries and returned names.
     */
    val providers: List<MemberProvider> = inner

    /**
     * Each provider sees the entries that earlier providers already appended to list.
     */
    override fun addFunctions(
        thisDescriptor: d_2,
        name: BaseFragment,
        list: ArrayList<Any>
    ) {
        for (provider in providers) {
            provider.addFunctions(thisDescriptor, name, list)
        }
    }

    override fun addJavaFunctions(
        thisDescriptor: LazyJavaClassDescriptor,
        name: BaseFragment,
        list: ArrayList<Any>
    ) {
        for (provider in providers) {
            provider.addJavaFunctions(thisDescriptor, name, list)
        }
    }

    /**
     * Providers returning [a] and [a, b] give [a, a, b].
     */
    override fun getJavaMethodNames(thisDescriptor: LazyJavaClassDescriptor): ArrayList<BaseFragment> {
        val allNames = ArrayList<BaseFragment>()
        for (provider in providers) {
            allNames.addAll(provider.getJavaMethodNames(thisDescriptor))
        }
        return allNames
    }

    override fun addNestedClasses(thisDescriptor: d_2, list: ArrayList<Any>) {
        for (provider in providers) {
            provider.addNestedClasses(thisDescriptor, list)
        }
    }

    /**
     * Built the same way as getJavaMethodNames, but from the d_2 descriptor.
     */
    override fun getNestedClassNames(thisDescriptor: d_2): ArrayList<BaseFragment> {
        val allNames = ArrayList<BaseFragment>()
        for (provider in providers) {
            allNames.addAll(provider.getNestedClassNames(thisDescriptor))
        }
        return allNames
    }
}
