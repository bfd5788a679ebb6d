/*
 * Keeps FeedbackActivity's send button in step with the feedback field by re-checking it after
 * each edit; the other two callbacks do nothing.
 */
package org.zalrivan.easybible.more;

import android.text.Editable;
import android.text.TextWatcher;

public final class FeedbackTextWatcher
        implements TextWatcher {
    public final FeedbackActivity feedbackActivity;

    public FeedbackTextWatcher(FeedbackActivity activity) {
        this.feedbackActivity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs once the text has changed, so updateSendButton reads the new content.
        this.feedbackActivity.updateSendButton();
    }
}
