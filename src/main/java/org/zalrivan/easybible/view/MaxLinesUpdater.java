/*
 * Holds a text view and a line count fixed at construction; running it only sets that count as the
 * view's maximum lines, so it can be posted and applied at whatever later moment the Runnable
 * executes.
 */
package org.zalrivan.easybible.view;

/** Applies the line limit an AutoEllipsizeTextView worked out while drawing, after that draw. */
public final class MaxLinesUpdater implements Runnable {
    private final AutoEllipsizeTextView textView;
    private final int maxLines;

    public MaxLinesUpdater(AutoEllipsizeTextView textView, int maxLines) {
        this.textView = textView;
        this.maxLines = maxLines;
    }

    @Override
    public void run() {
        textView.setMaxLines(maxLines);
    }
}
