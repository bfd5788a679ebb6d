/*
 * Toggles the home chat: when it is visible the container is asked to hide it, otherwise the
 * layout is prepared and the entry animation started. On tablets it edits the given ConstraintSet
 * for the chat button, and those edits take effect only where that set is applied.
 */
package org.lorsavan.livechat

import org.zalrivan.easybible.R
import com.blankj.utilcode.util.SizeUtils

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.blankj.utilcode.util.Utils
internal class ExpandClickListener(
    private val container: HomeChatContainer,
    private val constraints: ConstraintSet
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (container.chatVisible) {
            container.animateHide(null, null)
        } else {
            // on tablets the chat button wraps its content, aligned to the end, with a minimum width
            if (Utils.getApp().resources.configuration.smallestScreenWidthDp >= 600) {
                val button = R.id.lcb_live_chat
                constraints.apply {
                    constrainWidth(button, ConstraintSet.WRAP_CONTENT)
                    setHorizontalBias(button, 1f)
                    constrainedWidth(button, true)
                    // The minimum width is 320 converted by SizeUtils.dp2px.
                    constrainMinWidth(button, SizeUtils.dp2px(320f))
                }
            }
            // The motion layout is stretched to full width and relaid out before the animation
            // starts.
            container.findViewById<MotionLayout>(R.id.motion_layout).apply {
                layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                requestLayout()
            }
            // The 50 ms delay posts the animation after the layout request above.
            container.postDelayed({
                container.startChatEntryAnimation(container)
            }, 50)
        }
    }
}
