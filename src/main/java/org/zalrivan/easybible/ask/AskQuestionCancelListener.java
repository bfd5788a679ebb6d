/*
 * Cancels the network calls registered under the "sethQA" key when the dialog it is attached to is
 * cancelled.
 */
package org.zalrivan.easybible.ask;

import android.content.DialogInterface;

import org.zalrivan.easybible.api.ApiManager;

public final class AskQuestionCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        ApiManager.getInstance().cancelCalls("sethQA");
    }
}
