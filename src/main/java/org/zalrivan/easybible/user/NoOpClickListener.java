/*
 * Dialog click listener whose onClick ignores both the dialog and the clicked button.
 */
package org.zalrivan.easybible.user;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

    public NoOpClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
