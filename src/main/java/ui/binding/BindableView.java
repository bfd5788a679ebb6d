/*
 * Contract for holders that take serializable data and expose their root view.
 */
package ui.binding;

import android.annotation.SuppressLint;
import android.view.View;

import java.io.Serializable;

public interface BindableView<Type> {

    @SuppressLint("NewApi")
    void bind(Serializable data);

    View getView();
}
