/*
 * Immutable value for one after-text-change event: the TextView and its Editable, where only the
 * editable may be null. Equality and hashing are written by hand over both fields. Equality
 * accepts any TextChangeEventBase, comparing it through its accessors.
 */
package rx.textview;

import android.text.Editable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 文本修改事件.<br>
 */
public final class TextViewAfterTextChangeEvent extends TextChangeEventBase {

    public final TextView view;
    public final Editable editable;

    public TextViewAfterTextChangeEvent(final TextView view,
                                        @Nullable final Editable editable) {
        // The view must be non-null because equals and hashCode use it without a null check.
        if (view  == null) {
            throw new NullPointerException("Null view");
        }
        this.view = view;
        this.editable = editable;
    }

    @Nullable
    @Override
    public Editable editable() {
        return editable;
    }

    @NonNull
    @Override
    public TextView view() {
        return view;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TextChangeEventBase) {
            final boolean sameView = view.equals(((TextChangeEventBase) o).view());
            final boolean sameEditable = editable == null ?
                    ((TextChangeEventBase) o).editable() == null :
                    editable.equals(((TextChangeEventBase) o).editable());
            return sameView && sameEditable;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies, then mixes in the view's hash, then multiplies and mixes in the editable's
        // hash (0 when null). Events that are equal under equals therefore hash alike.
        int codeHash = 1;
        codeHash *= 1000003;
        codeHash ^= view.hashCode();
        codeHash *= 1000003;
        codeHash ^= (editable == null) ? 0 : editable.hashCode();
        return codeHash;
    }

    @Override
    public String toString() {
        return "TextViewAfterTextChangeEvent{"
                + "view=" + view
                + ", editable=" + editable
                + "}";
    }
}
