package org.zalrivan.easybible.ask;

import android.content.Context;
import android.view.View;

import org.zalrivan.easybible.api.entity.MessageData;

/**
 * Opens the detail screen for the clicked message, using the asking activity as the context.
 */
public final class MessageClickListener implements View.OnClickListener {

    public final AskQuestionActivity activity;
    public final MessageData message;

    public MessageClickListener(AskQuestionActivity activity, MessageData message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        Context context = activity;
        AskDetailActivity.Launcher.start(message.getId(), context);
    }
}
