/*
 * A visible declaration with an optional bound and a star-projection flag.
 */
package app.reflect.metadata

interface ReflectWildcard : ReflectVisibleDeclaration {
    val bound: ReflectTyped?
    val isStarProjection: Boolean
}
