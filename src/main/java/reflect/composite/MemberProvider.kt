/*
 * Defines how a class descriptor's members are supplied: add methods append entries to a list the
 * caller passes in, and get methods return lists of names. EMPTY_COMPOSITE is a
 * CompositeMemberProvider with no providers, so each call on it adds nothing and returns an empty
 * list.
 */
package reflect.composite

import ac.BaseFragment
import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor

interface MemberProvider {
    fun addFunctions(
        thisDescriptor: d_2,
        name: BaseFragment,
        list: ArrayList<Any>
    )

    fun addJavaFunctions(
        thisDescriptor: LazyJavaClassDescriptor,
        name: BaseFragment,
        list: ArrayList<Any>
    )

    fun getJavaMethodNames(thisDescriptor: LazyJavaClassDescriptor): ArrayList<BaseFragment>

    fun addNestedClasses(thisDescriptor: d_2, list: ArrayList<Any>)

    fun getNestedClassNames(thisDescriptor: d_2): ArrayList<BaseFragment>

    companion object {
        /**
         * A composite without any providers.
         */
        val EMPTY_COMPOSITE: CompositeMemberProvider = CompositeMemberProvider(emptyList())
    }
}
