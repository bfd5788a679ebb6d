/*
 * Dialog button handler that resets and restarts the held download task whichever button is
 * pressed. With a null task the click has no effect.
 */
package org.zalrivan.easybible.user;

import android.content.DialogInterface;

import download.DownloadTask;

final public class ProgressDismissListener implements DialogInterface.OnClickListener {
    public final DownloadTask task;

    public ProgressDismissListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadTask task = this.task;
        if (task != null) {
            task.reset();
        }
        if (task != null) {
            task.start();
        }
    }
}
