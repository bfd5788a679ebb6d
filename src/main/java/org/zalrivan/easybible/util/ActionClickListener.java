package org.zalrivan.easybible.util;

import android.content.DialogInterface;

import functions.Action;

/**
 * Runs the action on any button; a null action does nothing.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final Action action;
    public ActionClickListener(Action action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
            action.invoke();
        }
    }
}
