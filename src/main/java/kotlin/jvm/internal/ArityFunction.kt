package kotlin.jvm.internal

/**
 * Defines a Kotlin function type with the specified number of parameters.
 */
interface ArityFunction<R> : Function<R> {
    /**
     * Returns the number of parameters of the represented function.
     */
    val arity: Int
}
