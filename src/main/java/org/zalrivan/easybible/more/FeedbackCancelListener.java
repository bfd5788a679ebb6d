/*
 * Handles cancel of the feedback loading dialog: it resets the send button from the text, then
 * stops the rate-limit task and any pending request.
 */
package org.zalrivan.easybible.more;

import android.content.DialogInterface;

public final class FeedbackCancelListener
        implements DialogInterface.OnCancelListener {
    public final FeedbackActivity activity;

    public FeedbackCancelListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        FeedbackActivity feedback = this.activity;
        feedback.updateSendButton();
        if (feedback.sendTask != null) {
            feedback.sendTask.cancel(true);
            feedback.sendTask = null;
        }
        // The call may be null, finished or already cancelled, hence the check.
        if ((feedback.call != null) && (!feedback.call.isCanceled())) {
            feedback.call.cancel();
        }
    }
}
