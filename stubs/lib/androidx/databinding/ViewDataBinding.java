/* Stand-in for androidx data binding (androidx.databinding runtime and the classes its compiler generates): a small replacement written for this app, with only the members the app calls. */
package androidx.databinding;

import android.view.View;

/**
 * The base of every generated binding: holds the root view of its layout, takes variables with
 * setVariable and writes them into the views on the next frame, or at once with executePendingBindings.
 */
public abstract class ViewDataBinding {
    private final View root;
    private boolean pendingRebind;
    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            executePendingBindings();
        }
    };

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Sets the variable with the given BR id; false when the layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Writes the variables into the views. */
    protected abstract void executeBindings();

    /** Schedules the views to be updated on the next frame. */
    protected void requestRebind() {
        if (pendingRebind) {
            return;
        }
        pendingRebind = true;
        root.post(rebindRunnable);
    }

    /** Updates the views now with the variables set so far. */
    public void executePendingBindings() {
        root.removeCallbacks(rebindRunnable);
        pendingRebind = false;
        // executeBindings runs on every call here, even with nothing pending, whereas androidx
        // skips it unless hasPendingBindings is true.
        executeBindings();
    }
}
