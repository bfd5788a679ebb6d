/*
 * A Runnable whose kind picks one job: completing a delayed loading-indicator show, applying an
 * item and scroll offset a fragment had deferred, or reporting a chat-send status. Each branch
 * casts the target to the type its kind expects.
 */
package app.tasks3

import android.text.TextUtils
import android.view.View
import com.indicators.LoadingIndicatorView
import org.zalrivan.easybible.easyread.home.ModeDataCallback
import org.lorsavan.livechat.ChatWebController

class EasyReadScrollTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                with(target as LoadingIndicatorView) {
                    mPostedShow = false
                    // A hide called meanwhile wins over this delayed show.
                    if (!mDismissed) {
                        mStartTime = System.currentTimeMillis()
                        visibility = View.VISIBLE
                    }
                }
            }
            1 -> {
                with(target as ModeDataCallback) {
                    val def = fragment
                    val flingData = def.pendingItem
                    // A pending item is shown once and then cleared, so a repeated run does
                    // nothing; null and empty strings are both skipped.
                    if (!TextUtils.isEmpty(flingData)) {
                        def.showItem(flingData)
                        def.pendingItem = null
                    }
                    val bible = def.transientXOffset
                    // Only a positive offset is applied, and it is reset to 0 so the scroll is not
                    // repeated.
                    if (bible > 0) {
                        def.scrollView.scrollTo(bible, 0)
                        def.transientXOffset = 0
                    }
                }
            }
            else -> {
                with(target as ChatWebController) {
                    statusCallback?.invoke("chat-send", "")
                }
            }
        }
    }
}
