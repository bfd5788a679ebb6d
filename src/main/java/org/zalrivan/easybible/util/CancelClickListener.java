/*
 * Turns a dialog button click into a cancel callback. onClick passes the clicked dialog to the
 * wrapped OnCancelListener, whichever button was pressed, and does nothing when the listener is
 * null.
 */
package org.zalrivan.easybible.util;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final DialogInterface.OnCancelListener cancelListener;
    public CancelClickListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
