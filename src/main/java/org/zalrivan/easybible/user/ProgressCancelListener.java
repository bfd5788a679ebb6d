/*
 * When the progress dialog is cancelled, the held download task is reset and then started again. A
 * null task makes the cancel do nothing.
 */
package org.zalrivan.easybible.user;

import android.content.DialogInterface;

import download.DownloadTask;

final public class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public final DownloadTask presenter;

    public ProgressCancelListener(DownloadTask presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        DownloadTask presenter = this.presenter;
        if (presenter != null) {
            presenter.reset();
        }
        if (presenter != null) {
            presenter.start();
        }
    }
}
