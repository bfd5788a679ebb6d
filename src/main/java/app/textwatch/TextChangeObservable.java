/*
 * An RxJava Observable whose subscription hooks a text watcher onto the TextView of a
 * TextViewAfterTextChangeObservable and emits the view's current text straight away.
 */
package app.textwatch;

import android.text.Editable;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;

import rx.textview.TextChangeEventBase;

import rx.textview.TextViewAfterTextChangeEvent;
import rx.textview.TextViewAfterTextChangeObservable;

public abstract class TextChangeObservable <T> extends Observable <T> {

    @Override public final void subscribeActual(Observer <? super T> subscriber) {
        final TextViewAfterTextChangeObservable observable = (TextViewAfterTextChangeObservable) this;
        final TextView view = observable.view;
        TextViewAfterTextChangeObservable.TextWatcherListener watcher = new TextViewAfterTextChangeObservable.TextWatcherListener(view, (Observer<? super TextChangeEventBase>) subscriber);
        // The subscriber gets the watcher as its disposable before the listener is added and
        // before any event.
        subscriber.onSubscribe(watcher);
        view.addTextChangedListener(watcher);
        Editable editable = view.getEditableText();
        TextViewAfterTextChangeEvent event = new TextViewAfterTextChangeEvent(view, editable);
        // The first event carries the text already in the view, before any edit happens.
        subscriber.onNext((T) event);
    }
}
