/*
 * Runs the question-match search for AskQuestionActivity when it receives a message whose what is
 * 1. It reads the trimmed text, cancels any search still in flight and enqueues a new match
 * request, whose result AskMatchCallback handles. Empty text sends nothing and leaves any earlier
 * call running.
 */
package org.zalrivan.easybible.ask;

import android.os.Handler;
import android.os.Message;

import org.zalrivan.easybible.api.ApiManager;

public final class SearchHandler extends Handler {

    public final AskQuestionActivity activity;

    public SearchHandler(AskQuestionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 在handler中处理接受的信息
            case 1:
                activity.currentText = activity.etQuestion.getText().toString().trim();
                //异步
                if (activity.currentText.length() > 0) {
                    if (activity.searchCall != null && !activity.searchCall.isCanceled()) {
                        activity.searchCall.cancel();
                    }
                    activity.searchCall = ApiManager.getService().getAskForMatch(activity.currentText);
                    activity.searchCall.enqueue(new AskMatchCallback(activity));
                }
                break;
        }
    }
}
