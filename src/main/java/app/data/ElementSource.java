/*
 * Declares an observable source whose subclasses also accept a consumer of Disposable through
 * subscribe.
 */
package app.data;

import app.disposable.Disposable;

import rx.functions.Consumer;

import app.reactive.RxObservable;

public abstract class ElementSource<T> extends RxObservable<T> {
    public abstract void subscribe(Consumer<? super Disposable> consumer);
}
