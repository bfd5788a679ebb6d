package rx.functions;

/**
 * A predicate of one argument returning a boolean value.
 *
 * @param <T> the first value type
 */
public interface Predicate<T> {
    /**
     * @param t value
     * @return will return true, false
     * @throws Exception on error
     */
    boolean test(T t) throws Exception;
}
