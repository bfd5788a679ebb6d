/*
 * Observable source carrying an immutable key fixed at construction.
 */
package app.data;

import app.reactive.RxObservable;

public abstract class KeyedSource<K, T> extends RxObservable<T> {
    public final K key;

    public KeyedSource(K k) {
        this.key = k;
    }
}
