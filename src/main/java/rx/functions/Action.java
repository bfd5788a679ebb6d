package rx.functions;

/**
 * A no-argument action.
 */
public interface Action {
    /**
     * Performs an action.
     * @throws Exception on error
     */
    void cancel() throws Exception;
}
