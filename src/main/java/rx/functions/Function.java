package rx.functions;

/**
 * A one-argument function.
 *
 * @param <T> the first argument type
 * @param <R> the result type
 */
public interface Function<T, R> {

    /**
     * Apply to the value
     * @param t value
     * @return result
     * @throws Exception on error
     */
    R apply(T t) throws Exception;
}
