/*
 * An annotated type parameter with a name, an optional upper bound and a reified flag.
 */
package app.reflect.metadata

import ac.NameIdentifier

interface ReflectTypeParameter : ReflectAnnotatedDeclaration {
    val name: NameIdentifier
    val upperBound: ReflectTyped?
    val isReified: Boolean
}
