/*
 * Dialog button handler that marks the login manager's confirmation as given and then submits the
 * question.
 */
package org.zalrivan.easybible.ask;

import android.content.DialogInterface;

import login.LoginManager;

public final class AskQuestionDialogClickListener implements DialogInterface.OnClickListener {
    public final AskQuestionActivity activity;

    public AskQuestionDialogClickListener(AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is set first, so the flag is already true by the time submitQuestion runs.
        LoginManager.getInstance().setConfirmed(true);
        activity.submitQuestion();
    }
}
