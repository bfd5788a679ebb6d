/*
 * Holds shared LiveData for the chat model and platform list; a missing model or platform counts
 * as chat active.
 */
package org.lorsavan.livechat

import androidx.lifecycle.MutableLiveData

object LiveChatState {

    val homeChatModel: MutableLiveData<ChatModel?> = MutableLiveData()

    fun isChatPlatformActive(): Boolean {
        return homeChatModel.value?.home?.platform == "chat" || homeChatModel.value?.home?.platform == null
    }

    val platformList: MutableLiveData<List<PlatformBean>> = MutableLiveData()

}
