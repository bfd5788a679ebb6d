package rx.functions;

/**
 * A consumer callback without a return value.
 *
 * @param <T> the first value type
 */
public interface Consumer<T> {
    /**
     * Consume the given value.
     * @param t the value
     * @throws Exception on error
     */
    void accept(T t) throws Exception;
}
