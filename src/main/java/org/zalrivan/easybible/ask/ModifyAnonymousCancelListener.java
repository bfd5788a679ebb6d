/*
 * When the dialog is cancelled, it cancels the API manager's calls registered under the
 * modifyAnonymous tag.
 */
package org.zalrivan.easybible.ask;

import android.content.DialogInterface;

import org.zalrivan.easybible.api.ApiManager;

public final class ModifyAnonymousCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ApiManager.getInstance().cancelCalls("modifyAnonymous");
    }
}
