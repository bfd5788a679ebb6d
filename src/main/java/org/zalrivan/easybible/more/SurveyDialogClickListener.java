/*
 * Dialog click handler that accepts any button press and does nothing.
 */
package org.zalrivan.easybible.more;

import android.content.DialogInterface;

public final class SurveyDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No action needed on click
    }
}
