/*
 * A typed declaration that also reports which Kotlin PrimitiveType it holds.
 */
package app.reflect.metadata

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType

interface ReflectPrimitiveTyped : ReflectTyped {
    val primitiveType: PrimitiveType
}
