/*
 * Mutable holder whose numbers default to 0 and whose two lists are null until assigned, so
 * readers must handle a null askList and deleteList.
 */
package org.zalrivan.easybible.api.entity

import org.zalrivan.easybible.ask.entity.MyAsk

/**
 * The user's own questions after decryption (getQA.myQA): the asked and the deleted ones since
 * the synced version, the page count and the server's version.
 */
class MyAskData {
    var status: Int = 0
    var totalPage: Int = 0
    var version: Long = 0
    var askList: MutableList<MyAsk>? = null
    var deleteList: MutableList<MyAsk>? = null
}
