/*
 * Runs as a Runnable, for example posted to the view. It reads the view's layout params, sets
 * their width in pixels and sets them back, which requests a new layout at that width.
 */
package org.zalrivan.easybible.view;

import android.view.View;
import android.view.ViewGroup;

/** Gives a view (the text field drawn on the image) its width once the view is laid out. */
public final class EditTextWidthRunnable implements Runnable {
    private final View view;
    private final int width;

    public EditTextWidthRunnable(View view, int width) {
        this.view = view;
        this.width = width;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }
}
