/*
 * UI task chosen by kind. Kind 0 sets MainActivity's floating chat visibility, kind 1 opens the
 * soft keyboard for an EditText, and any other kind redraws one EditLabelFragment row.
 */
package org.zalrivan.easybible.app

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.analytics.ViewUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController
import org.zalrivan.easybible.view.LoadingLayout
import org.zalrivan.easybible.view.NoScrollViewPager
import org.zalrivan.easybible.viewbible.EditLabelFragment
import org.lorsavan.livechat.HomeChatContainer

class MainUiRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when(kind) {
            0 -> {
                target as MainActivity
                // The chat may show only on pager page 0 with the Bible content visible. There,
                // playing music hides it, a known liveChatRoomId shows it, and otherwise its
                // visibility is left unchanged.
                if ((target.viewBibleFragment?.findViewCached(R.id.loading_layout1) as? LoadingLayout)?.isContentVisible() == true && (target.findCachedView(R.id.viewpager) as NoScrollViewPager).currentItem == 0) {
                    if (MusicPlayerController.isPlaying()) {
                        ViewUtils.hide(target.findCachedView(R.id.float_live_chat) as HomeChatContainer, true)
                    } else if (target.liveChatRoomId != null) {
                        ViewUtils.show(target.findCachedView(R.id.float_live_chat) as HomeChatContainer)
                    }
                } else {
                    ViewUtils.hide(target.findCachedView(R.id.float_live_chat) as HomeChatContainer, true)
                }
            }
            // Asks the input method manager to show the keyboard for this field.
            1 -> { target as EditText; (target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(target, 0) }
            else -> { target as EditLabelFragment; target.adapter.notifyItemChanged(target.adapter.itemCount - 2) }
        }
    }
}
