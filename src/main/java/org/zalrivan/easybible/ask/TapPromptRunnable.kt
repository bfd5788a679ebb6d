package org.zalrivan.easybible.ask

import android.view.View
import animation.PromptStateCallback
import android.view.animation.AccelerateDecelerateInterpolator
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ViewUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerService
import org.zalrivan.easybible.viewbible.FocalCirclePromptShape
import org.zalrivan.easybible.viewbible.ViewBibleFragment
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

/**
 * kind 0: sizes the header image of [AskOthersActivity],
 * kind 1: stops the music player,
 * otherwise: builds and shows the tap target prompt of a [ViewBibleFragment].
 */
class TapPromptRunnable(private val target: Any, private val kind: Int) : Runnable {
    /**
     * The cast of target must match kind: an AvatarBitmapCallback for 0, a MusicPlayerService for
     * 1, a ViewBibleFragment otherwise.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val activity = (target as AvatarBitmapCallback).holder.activity
                // Run after layout so clHeader has a measured height; the image then takes exactly
                // that height.
                activity.bgColor = activity.clHeader.measuredHeight
                activity.ivImage.layoutParams.height = activity.bgColor
                activity.ivImage.requestLayout()
            }

            1 -> {
                val service = target as MusicPlayerService
                val player = service.player
                // Stops the player; updatePlayState(false) then releases a held wifi lock (only
                // when held, since releasing an unheld lock can throw).
                player.exoPlayer.stop()
                player.updatePlayState(false)
            }

            else -> {
                val viewBibleFragment = target as ViewBibleFragment
                // Throws if the fragment is no longer attached to an activity.
                val activity = viewBibleFragment.activity!!
                // Prompt builder set up option by option
                val halfWidth = viewBibleFragment.toolbarVersion.width.toFloat() / 2
                val builder = MaterialTapTargetPrompt.Builder(activity)
                    .setTarget(activity.findViewById<View>(R.id.bVersion))
                    .setPrimaryText(ResourceUtils.getString(R.string.ask_promt_title, null))
                    .setPrimaryTextColour(-1)
                    .setBackgroundColour(-433706189)
                    .setMaxTextWidth(activity.resources.getDimension(R.dimen.tap_esl_prompt_margin))
                    // The focal circle reaches half the version button width plus 10 dp; for a 600 px
                    // button at density 2 that is 300 + 20 = 320.
                    .setFocalRadius(ViewUtils.dpToPx(activity, 10) + halfWidth)
                    .setTextPadding(ViewUtils.dpToPx(activity, 56))
                    .setFocalPadding(ViewUtils.dpToPx(activity, 32))
                    .setCaptureTouchEventOnFocal(true)
                    .setAnimationInterpolator(AccelerateDecelerateInterpolator())
                    .setPromptBackground(FocalCirclePromptShape())
                    .setPromptStateChangeListener(PromptStateCallback(viewBibleFragment, 4))
                // A prompt is only shown with a target view and some text; show() returns null
                // otherwise, and replaces a prompt already on screen.
                val prompt: MaterialTapTargetPrompt? = builder.show()
                // Stored even when null, so the fragment can tell that no prompt is showing.
                viewBibleFragment.chooseVersionNotice = prompt
            }
        }
    }
}
