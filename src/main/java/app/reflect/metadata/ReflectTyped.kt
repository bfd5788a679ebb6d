/*
 * Typed declaration that adds no members beyond inherited annotation access.
 */
package app.reflect.metadata

interface ReflectTyped : ReflectAnnotatedDeclaration
