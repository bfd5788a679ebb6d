package kotlin.jvm.internal

import java.lang.reflect.Type
import kotlin.reflect.KType

/**
 * A [KType] which is based on a Java [Type].
 */
interface GenericTypeProvider : KType {
    /**
     * Returns a Java [Type] instance corresponding to this [KType] instance.
     */
    val javaType: Type
}
