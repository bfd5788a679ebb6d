/*
 * Adapts a Kotlin no-argument function to a dialog button listener. Any click runs the function,
 * ignoring dialog and which, and a null function makes the click do nothing.
 */
package org.zalrivan.easybible.util;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final Function0<?> action;
    public ActionClickListener(Function0<?> action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
            action.invoke();
        }
    }
}
