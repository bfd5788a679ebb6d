package app.reflect.metadata

import java.util.ArrayList

/**
 * getJvmName and getSignature may be null, but getReturnDeclaration never is.
 */
interface ReflectFunction : ReflectTyped {
    fun getJvmName(): String?
    fun getValueParameters(): ArrayList<*>
    fun getReturnDeclaration(): ReflectDeclaration
    fun getSignature(): String?

    /**
     * This will return true if the function has the `suspend` modifier (coroutine function).
     */
    val isSuspend: Boolean
}
