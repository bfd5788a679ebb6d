/*
 * Holds the EditText whose edits become events, plus a TextWatcherListener. Once registered on a
 * view, the listener sends a TextViewAfterTextChangeEvent to its observer after each edit. Only
 * afterTextChanged emits; the before and during callbacks do nothing. Disposing the listener
 * through MainThreadDisposable removes it from the view.
 */
package rx.textview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;
import app.textwatch.TextChangeObservable;

/**
 * TextView 文本变更事件监听
 */
public final class TextViewAfterTextChangeObservable extends TextChangeObservable<TextChangeEventBase> {

    public final TextView view;

    public TextViewAfterTextChangeObservable(final EditText view) {
        this.view = view;
    }

    public static final class TextWatcherListener extends MainThreadDisposable implements TextWatcher {
        public final TextView view;
        public final Observer<? super TextChangeEventBase> observer;

        /**
         * Keeps the view so onDispose can remove this same watcher from it.
         */
        public TextWatcherListener(final TextView view, Observer<? super TextChangeEventBase> observer) {
            this.view = view;
            this.observer = observer;
        }

        /**
         * Left empty so that only the finished text is reported, once per change.
         */
        @Override
        public void beforeTextChanged(final CharSequence s,
                                      final int start,
                                      final int count,
                                      final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start,
                                  final int before,
                                  final int count) {
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // The event carries the Editable this callback received.
            final TextViewAfterTextChangeEvent event = new TextViewAfterTextChangeEvent(view,
                    editable);
            observer.onNext(event);
        }

        /** Disposing the subscription stops watching the text. */
        @Override
        protected void onDispose() {
            view.removeTextChangedListener(this);
        }

    }
}
