/*
 * Detects the soft keyboard from layout changes of the decor view, and fires the listener only
 * when the open state flips.
 */
package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's content for the soft keyboard opening or closing (the visible height
 * changing by more than a quarter of the screen) and tells listener each time.
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener {
        void onChange();
    }

    public Listener listener;

    private final View root;
    private final Rect visible = new Rect();
    private boolean keyboardShown;

    public KeyboardWatcher(Activity activity) {
        this.root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getRootView().getHeight();
        // Example: a height of 2000 and a visible bottom of 1200 leave a gap of 800, which is more
        // than 500, so the keyboard counts as shown; a gap of 100 does not.
        boolean shown = screenHeight - visible.bottom > screenHeight / 4;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            // The listener may be null or set after construction; state changes before it is set
            // only update keyboardShown.
            if (listener != null) {
                listener.onChange();
            }
        }
    }
}
