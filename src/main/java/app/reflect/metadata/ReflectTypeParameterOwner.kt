/*
 * A visible declaration that exposes its type arguments as ReflectTypeParameter entries.
 */
package app.reflect.metadata

interface ReflectTypeParameterOwner : ReflectVisibleDeclaration, ReflectTypeParametersOwner {
    val typeArguments: List<ReflectTypeParameter>
}
