package rx.textview;

import android.text.Editable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 *  文本变更基础事件.
 */
@AutoValue
public abstract class TextChangeEventBase {

    /**
     * @return edittext view
     */
    @NonNull
    public abstract TextView view();

    /**
     * @return editable
     */
    @Nullable
    public abstract Editable editable();
}
