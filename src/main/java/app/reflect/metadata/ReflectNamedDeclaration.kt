/*
 * Adds a getName accessor returning a NameIdentifier to RuntimeClassName.
 */
package app.reflect.metadata

import ac.NameIdentifier

interface ReflectNamedDeclaration : RuntimeClassName {
    fun getName(): NameIdentifier
}
