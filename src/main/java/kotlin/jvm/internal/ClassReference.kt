package kotlin.jvm.internal

/**
 * A declaration container which wraps a Java [Class] without Kotlin reflection support.
 */
public class ClassReference(override val jClass: Class<*>, name: String) :
        ClassBasedDeclarationContainer {

    /**
     * Equality and hashing use only jClass; the name argument plays no part.
     */
    override fun equals(other: Any?): Boolean = other is ClassReference && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String {
        return "${jClass.toString()} (Kotlin reflection is not available)"
    }
}
