package kotlin.jvm.internal

import kotlin.reflect.KDeclarationContainer

/**
 * A declaration container backed by a Java [Class].
 */
interface ClassBasedDeclarationContainer : KDeclarationContainer {
    /**
     * Returns the [Class] instance corresponding to this container.
     */
    val jClass: Class<*>
}
