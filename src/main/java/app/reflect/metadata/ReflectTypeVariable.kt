/*
 * A declaration whose upper bounds are returned as a collection of ReflectFunction.
 */
package app.reflect.metadata

interface ReflectTypeVariable : ReflectDeclaration {
    fun getUpperBounds(): Collection<ReflectFunction>
}
