/* Stand-in for androidx data binding (androidx.databinding runtime and the classes its compiler generates): a small replacement written for this app, with only the members the app calls. */
package androidx.databinding;

import android.view.View;

/** Finds the binding class of a data-bound layout and makes a binding for its inflated root. */
public abstract class DataBinderMapper {
    /** The binding of the given layout around the inflated view, or null if the layout is not data-bound. */
    public abstract ViewDataBinding getDataBinder(View view, int layoutId);
}
