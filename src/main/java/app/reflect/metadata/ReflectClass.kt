/*
 * Describes a class by joining the declaration, visibility and type-parameter contracts with class
 * queries. These cover its FqName and supertypes, its members (properties, constructors,
 * functions, fields, nested classes, enum entries) and the inner, interface, companion, data and
 * value flags. resetCache and invalidate are separate hooks, and the interface fixes no order for
 * calling them.
 */
package app.reflect.metadata

import kotlin.reflect.jvm.internal.impl.name.FqName
import java.util.ArrayList
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.j_2

interface ReflectClass : ReflectDeclaration, ReflectVisibilityOwner, ReflectTypeParametersOwner {
    fun getFqName(): FqName

    fun getSuperTypes(): ArrayList<*>

    fun isInner(): Boolean

    fun isInterface(): Boolean

    fun getDeclaredProperties(): List<*>

    fun getConstructors(): List<*>

    fun getDeclaredFunctions(): Collection<ReflectFunction>

    fun getNestedClasses(): Collection<ReflectFunction>

    fun isCompanion(): Boolean

    fun getCompanionObject(): j_2?

    fun getDeclaredFields(): List<*>


    fun isData(): Boolean

    fun isValue(): Boolean

    /**
     * Nullable, unlike the other member lists, so callers must handle null.
     */
    fun getEnumEntries(): List<*>?

    fun resetCache()
    fun invalidate()


}
