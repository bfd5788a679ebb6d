/*
 * A floating chat button with a badge: it inflates its own layout and shows `count` on its badge.
 * When hosted by a LifecycleOwner, it recomputes that count whenever ChatConfig invokes the
 * registered dismiss callback.
 */
package org.lorsavan.livechat

import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.BadgeView
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import carbon.widget.ConstraintLayout

class FloatChatButton(context: Context, attrs: AttributeSet?, defStyle: Int) : ConstraintLayout(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Only a LifecycleOwner context registers the callback; with any other context, `count` is
     * never updated from ChatConfig.
     */
    init {
        inflate(context, R.layout.layout_float_btn, this)
        (context as? LifecycleOwner)?.let { owner ->
            ChatConfig.registerCallback(owner, object : Dismissable {
                override fun dismiss() {
                    // The count is 0 while the chat platform is inactive, ChatConfig.number once
                    // the chat is opened, and 1 otherwise.
                    count =
                        if (LiveChatState.isChatPlatformActive()) {
                            if (ChatConfig.isOpened) {
                                ChatConfig.number
                            } else {
                                1
                            }
                        } else {
                            0
                        }
                }
            })
        }
        setOnClickListener(FloatChatClickListener())
    }

    /**
     * The initializer writes the backing field without calling the setter, so the badge is first
     * updated on the first later assignment.
     */
    var count: Int = DEFAULT_COUNT
        set(value) {
            field = value
            findViewById<BadgeView>(
                R.id.badge_view_fb
            ).setNumber(value)
        }

    companion object {
        const val DEFAULT_COUNT = 0
    }
}
