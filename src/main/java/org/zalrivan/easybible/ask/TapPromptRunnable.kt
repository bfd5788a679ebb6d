package org.zalrivan.easybible.ask

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import app.analytics.ResourceUtils
import app.analytics.ViewUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerService
import org.zalrivan.easybible.viewbible.FocalCirclePromptShape
import org.zalrivan.easybible.viewbible.ViewBibleFragment

/**
 * kind 0: sizes the header image of [AskOthersActivity],
 * kind 1: stops the music player,
 * otherwise: builds and shows the tap target prompt of a [ViewBibleFragment].
 */
class TapPromptRunnable(private val target: Any, private val kind: Int) : Runnable {
    /**
     * The cast of target must match kind: an AskOthersHeaderTask for 0, a MusicPlayerService for
     * 1, a ViewBibleFragment otherwise.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val activity = (target as AskOthersHeaderTask).listener.activity
                // Run after layout so clHeader has a measured height; the image then takes exactly
                // that height.
                activity.headerHeight = activity.clHeader.measuredHeight
                activity.ivImage.layoutParams.height = activity.headerHeight
                activity.ivImage.requestLayout()
            }

            1 -> {
                val service = target as MusicPlayerService
                val player = service.player
                // Stops only an existing player, but always clears isPlaying and releases a held
                // wifi lock.
                if (player.mediaPlayer != null) {
                    player.mediaPlayer!!.stop()
                }
                player.isPlaying = false
                val wifiLock = player.wifiLock
                // Release only when held, since releasing an unheld lock can throw.
                if (wifiLock.isHeld) {
                    wifiLock.release()
                }
            }

            else -> {
                val viewBibleFragment = target as ViewBibleFragment
                // Throws if the fragment is no longer attached to an activity.
                val activity = viewBibleFragment.activity!!
                // Prompt builder set up field by field
                val builder = of.d_2.d_3(activity)
                val resourceFinder = builder.a as of.a_2
                builder.c = resourceFinder.a.findViewById<View>(2131427445)
                builder.b = builder.c != null
                builder.f = -1
                builder.d = ResourceUtils.getString(R.string.ask_promt_title, null)
                builder.h = -433706189
                builder.m = resourceFinder.b().getDimension(R.dimen.tap_esl_prompt_margin)
                // Offset is half the chapter width plus 10 dp; for a 600 px chapter at density 2
                // that is 300 + 20 = 320.
                val halfWidth = viewBibleFragment.measureChapter().width.toFloat() / 2
                builder.j = ViewUtils.dpToPx(viewBibleFragment, 10) + halfWidth
                builder.H = FocalCirclePromptShape()
                builder.o = ViewUtils.dpToPx(viewBibleFragment, 32)
                builder.n = ViewUtils.dpToPx(viewBibleFragment, 56)
                builder.w = true
                builder.r = animation.PromptStateCallback(viewBibleFragment, 4)

                var prompt: of.d_2? = null
                // A prompt is only created with a target view and some text
                if (builder.b && (builder.d != null || builder.e != null)) {
                    prompt = of.d_2(builder)
                    if (builder.p == null) {
                        // A default easing curve is set only when none was given.
                        builder.p = AccelerateDecelerateInterpolator()
                    }
                    builder.H.d(builder.h)
                    val focalColor = builder.i
                    val focal = builder.I
                    val paint = focal.c
                    paint.color = focalColor
                    // The focal alpha is kept from the colour so the paint's alpha can be set back
                    // to it.
                    focal.h = Color.alpha(focalColor)
                    paint.alpha = focal.h
                    focal.b = 150
                    focal.a = builder.D
                    focal.f = builder.j
                }

                if (prompt != null) {
                    val state = prompt.f
                    // Not shown while already showing or revealing
                    if (state != 1 && state != 2) {
                        val promptView = prompt.a
                        val parent: ViewGroup = (promptView.v.a as of.a_2).a()
                        // An existing prompt view in the same parent is removed first, so only one
                        // prompt is on screen.
                        if (prompt.f() || parent.findViewById<View>(
                                uk.co.samuelwall.materialtaptargetprompt.R.id.material_target_prompt_view
                            ) != null
                        ) {
                            prompt.b(prompt.f)
                        }
                        parent.addView(promptView)
                        val viewTreeObserver = (promptView.parent as ViewGroup).viewTreeObserver
                        // A dead observer throws on addOnGlobalLayoutListener, so it is checked
                        // first.
                        if (viewTreeObserver.isAlive) {
                            viewTreeObserver.addOnGlobalLayoutListener(prompt.i)
                        }
                        prompt.g(1)
                        prompt.h()
                        prompt.i(0.0f, 0.0f)
                        prompt.a()
                        // The reveal animates from 0 to 1 over 225 ms with the prompt's
                        // interpolator.
                        prompt.b = ValueAnimator.ofFloat(0.0f, 1.0f)
                        prompt.b.interpolator = promptView.v.p
                        prompt.b.duration = 225L
                        prompt.b.addUpdateListener(carbon.widget.x_2(prompt, 1))
                        prompt.b.addListener(of.e_2(prompt))
                        prompt.b.start()
                    }
                }
                // Stored even when null, so the fragment can tell that no prompt is showing.
                viewBibleFragment.loadingJob = prompt
            }
        }
    }
}
