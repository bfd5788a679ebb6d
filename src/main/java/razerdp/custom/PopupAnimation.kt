/*
 * Configures a quick popup with a transparent background and short fade-and-scale animations for
 * showing and dismissing. The init block sets the config fields and then builds both animations
 * through the two factory methods, so context is already read during construction. On tablets the
 * horizontal scale direction is flipped, and the dismiss animation mirrors the show animation on
 * both axes.
 */
package razerdp.custom

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import razerdp.basepopup.QuickPopupConfig
import app.analytics.isTabletDevice
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class PopupAnimation(val context: Context) : QuickPopupConfig() {

    init {
        background = ColorDrawable(0)
        // ORs two bits into the inherited flag, leaving bits that were already set intact.
        flag = flag or 0x100 or 4
        withShowAnimation(createShowAnimation())
        withDismissAnimation(createDismissAnimation())
    }

    fun createShowAnimation(): Animation {
        return AnimationHelper.asAnimation().let { builder ->
            builder.withAlpha(AlphaConfig.IN)
            // takeIf yields null on non-tablets, so the elvis operator falls back to LEFT_TO_RIGHT
            // there.
            val direction =
                ScaleConfig.RIGHT_TO_LEFT.takeIf {
                    context.isTabletDevice()
                } ?: ScaleConfig.LEFT_TO_RIGHT
            builder.withScale(direction)
            builder.withScale(ScaleConfig.BOTTOM_TO_TOP)
            builder.toShow()
        }.apply {
            setInterpolator(DecelerateInterpolator())
            // Both animations decelerate over 100 ms.
            duration = 100
        }
    }

    fun createDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().let { builder ->
            builder.withAlpha(AlphaConfig.OUT)
            // Mirror of the show direction: tablets use LEFT_TO_RIGHT and other devices use
            // RIGHT_TO_LEFT.
            val direction =
                ScaleConfig.LEFT_TO_RIGHT.takeIf {
                    context.isTabletDevice()
                } ?: ScaleConfig.RIGHT_TO_LEFT
            builder.withScale(direction)
            builder.withScale(ScaleConfig.TOP_TO_BOTTOM)
            builder.toDismiss()
        }.apply {
            setInterpolator(DecelerateInterpolator())
            duration = 100
        }
    }
}
