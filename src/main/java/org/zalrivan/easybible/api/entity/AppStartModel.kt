/*
 * Bundles startup data: update info, recommended apps, chat and platform beans, nullable user
 * messages, a key string and a status.
 */
package org.zalrivan.easybible.api.entity

import org.lorsavan.livechat.ChatModel
import org.lorsavan.livechat.PlatformBean

data class AppStartModel(
    val updateInfo: UpdateInfoModel,
    val recommendApp: List<RecommendApp>,
    val online: ChatModel,
    val platform: List<PlatformBean>,
    val userMessage: List<UserMessage>?,
    val bibleKey: String,
    val status: Int
)
