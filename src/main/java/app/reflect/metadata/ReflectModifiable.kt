/*
 * A visible declaration with an optional type reference, a const flag and a modifier reset hook.
 */
package app.reflect.metadata

interface ReflectModifiable : ReflectVisibleDeclaration {
    val typeReference: ReflectTyped?
    fun isConst(): Boolean
    fun resetModifiers()
}
