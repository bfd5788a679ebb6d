/*
 * Inflates the live chat container layout into this frame, widens the chat button to full width on
 * narrow screens, and restyles the multi-chat panel by style number. View lookups go through a
 * per-instance id cache, so an id is searched in the hierarchy until it is first found and is then
 * served from the map.
 */
package org.lorsavan.livechat

import org.zalrivan.easybible.R
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes

import carbon.widget.LinearLayout

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
class ChatContainerView(context: Context) : FrameLayout(context) {

    /**
     * Holds only views that were found; a missed id is not stored, so it is searched again on the
     * next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    init {
        inflate(context, R.layout.layout_live_chat_container, this)
        if (Utils.getApp().resources.configuration.smallestScreenWidthDp < 600) {
            // on phones the floating button spans the full width
            (findCachedView(R.id.lcb_live_chat) as LiveChatButton).layoutParams.width = LayoutParams.MATCH_PARENT
        }
    }

    fun findCachedView(@IdRes id: Int) : View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also { view ->
            viewCache[id] = view
        }
    }

    /**
     * Style 0 gives an opaque white, raised panel on API 21+ and a translucent tint below it;
     * style 1 and any other value give translucent white with no elevation.
     */
    fun applyChatStyle(style: Int) {
        when(style) {
            0 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    (findCachedView(R.id.ll_chat_multi) as LinearLayout).apply {
                        // -1 is the ARGB int 0xFFFFFFFF, fully opaque white.
                        setBackgroundColor(-1)
                        elevation = SizeUtils.dp2px(2f).toFloat()
                    }
                } else {
                    (findCachedView(R.id.ll_chat_multi) as LinearLayout).apply {
                        // The literal is above Int.MAX_VALUE, so Kotlin types it as a Long and it
                        // needs toInt to become a signed ARGB int.
                        setBackgroundColor(0xB3E5EBFF.toInt())
                    }
                }
            }
            1 -> {
                (findCachedView(R.id.ll_chat_multi) as LinearLayout).apply {
                    // This literal fits in an Int, so no conversion is needed.
                    setBackgroundColor(0x33FFFFFF)
                    elevation = 0F
                }
            }
            else -> {
                (findCachedView(R.id.ll_chat_multi) as LinearLayout).apply {
                    setBackgroundColor(0xB3FFFFFF.toInt())
                    elevation = 0F
                }
            }
        }
    }
}
