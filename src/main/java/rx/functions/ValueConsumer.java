package rx.functions;

/**
 * An RxJava consumer of any value: the project's small subscriber classes implement it and are
 * passed straight to {@code subscribe(...)}.
 */
public interface ValueConsumer extends io.reactivex.functions.Consumer<Object> {
}
