/*
 * Merges annotation access and naming into one declaration type with no members of its own.
 */
package app.reflect.metadata

interface ReflectDeclaration : ReflectAnnotatedDeclaration, ReflectNamedDeclaration
