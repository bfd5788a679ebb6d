/*
 * Wraps an EditText in a TextViewAfterTextChangeObservable. A null view throws a
 * NullPointerException right at this call.
 */
package rx.textview;

import android.widget.EditText;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

/**
 * TextView 文本变更事件
 */
public final class TextChangesObservable {

    /**
     * 监听EditText文本变更事件
     *
     * @param view {@link  EditText}
     * @return {@link TextViewAfterTextChangeObservable}
     */
    @NonNull
    @CheckResult
    public static TextViewAfterTextChangeObservable create(@NonNull EditText view) {
        if (view == null) throw new NullPointerException("view == null");
        return new TextViewAfterTextChangeObservable(view);
    }
}
