package org.zalrivan.easybible.ask;

import android.content.Context;
import android.view.View;

import org.zalrivan.easybible.api.entity.MessageData;

/**
 * Opens the detail screen for the clicked message, using the submit callback's activity as the
 * context.
 */
public final class MessageClickListener implements View.OnClickListener {

    public final AskQuestionActivity.SubmitCallback listener;
    public final MessageData message;

    public MessageClickListener(AskQuestionActivity.SubmitCallback listener, MessageData message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        Context context = listener.activity;
        AskDetailActivity.Companion.start(message.getId(), context);
    }
}
