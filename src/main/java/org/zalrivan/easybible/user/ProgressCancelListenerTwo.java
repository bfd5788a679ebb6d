/*
 * Has the same effect as ProgressCancelListener: on dialog cancel, a non-null download task is
 * reset and then started again.
 */
package org.zalrivan.easybible.user;

import android.content.DialogInterface;

import download.DownloadTask;

final public class ProgressCancelListenerTwo implements DialogInterface.OnCancelListener {
    public final DownloadTask task;

    public ProgressCancelListenerTwo(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        DownloadTask task = this.task;
        if (task != null) {
            task.reset();
        }
        if (task != null) {
            task.start();
        }
    }
}
