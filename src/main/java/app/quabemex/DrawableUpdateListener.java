/*
 * Passes path-update callbacks to the owning QuabeMexDrawable2 and asks it to redraw by
 * invalidating itself.
 */
package app.quabemex;

import pathlistener.RichPathHolder;

public final class DrawableUpdateListener implements RichPathHolder {
    public final QuabeMexDrawable2 drawable;

    public DrawableUpdateListener(QuabeMexDrawable2 quabeMexDrawable2) {
        drawable = quabeMexDrawable2;
    }

    @Override
    public void onPathUpdated() {
        drawable.invalidateSelf();
    }
}
