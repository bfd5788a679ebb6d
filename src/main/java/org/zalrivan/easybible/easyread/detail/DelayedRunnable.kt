/*
 * Runnable that applies a deferred layout step chosen by kind. Kind 0 pads GalleryActivity's
 * toolbar by the status bar height when the window has a display cutout, and any other kind
 * scrolls UserMessageActivity's list back to its first item.
 */
package org.zalrivan.easybible.easyread.detail

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ViewUtils
import com.blankj.utilcode.util.BarUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.user.UserMessageActivity
import org.zalrivan.easybible.util.WindowUtils
import ui.base.BaseActivity

class DelayedRunnable(private val target: BaseActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                with(target as GalleryActivity) {
                    if (WindowUtils.hasDisplayCutout(this)) {
                        // Without a cutout the toolbar padding is left unchanged.
                        ViewUtils.setPaddingVertical(BarUtils.getStatusBarHeight(), toolbar)
                    }
                }
            }
            else -> {
                val recyclerView = (target as UserMessageActivity).findViewById<RecyclerView>(R.id.rv_list)
                // The cast assumes the list uses a LinearLayoutManager; position 0 with offset 0
                // puts the first item flush with the top edge.
                val manager = recyclerView.layoutManager as LinearLayoutManager
                manager.scrollToPositionWithOffset(0, 0)
            }
        }
    }
}
