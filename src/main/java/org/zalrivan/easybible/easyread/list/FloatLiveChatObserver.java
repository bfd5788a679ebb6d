/*
 * Forwards each value the observed source emits, cast to ChatModel, to UtilKt.setAppChatModel
 * together with the activity's floatLiveChat view and a fixed label naming where the button sits.
 */
package org.zalrivan.easybible.easyread.list;

import androidx.lifecycle.Observer;

import org.zalrivan.easybible.livechat.UtilKt;
import org.lorsavan.livechat.ChatModel;

public final class FloatLiveChatObserver implements Observer {
    public final EasyReadListActivity activity;

    public FloatLiveChatObserver(EasyReadListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object t) {
        // The cast throws ClassCastException if the observed source ever emits something other
        // than a ChatModel.
        ChatModel it = (ChatModel)t;
        UtilKt.setAppChatModel(this.activity.floatLiveChat, it, "列表页悬浮按钮");
    }
}
