/*
 * Drives a home-screen chat entry that expands from a floating button into a live chat button
 * inside a MotionLayout, while the button icon cross-fades between two drawable layers.
 * setChatModel configures both buttons for the model's platform and restores the expanded or
 * collapsed progress from chatVisible. startChatEntryAnimation and animateHide each run a pair of
 * animators, one feeding ProgressAnimationListener and one fading the icon, and update chatVisible
 * when they finish. showChat and hideChat scale animHelper's view in and out with Material motion
 * specs, and hideChat first collapses the chat through animateHide.
 */
package org.lorsavan.livechat

import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.BadgeView
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.ViewCompat
import carbon.widget.ImageView
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.animation.MotionSpec
import org.zalrivan.easybible.app.DialogOrChatClickListener

class HomeChatContainer(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    /**
     * Set to true when the entry animation ends and to false when a hide finishes; setChatModel
     * reads it to restore the MotionLayout progress and the icon layer alphas after a rebind.
     */
    var chatVisible = false

    init {
        inflate(context, R.layout.layout_home_chat_container, this)
    }

    /**
     * Starts two animators from 0 to 1 at once. The first runs for 300 ms, passes each value to
     * ProgressAnimationListener and marks the chat visible when it ends; the second fades the icon
     * layers. The container is passed in explicitly, so the state that changes belongs to that
     * argument.
     */
    internal fun startChatEntryAnimation(container: HomeChatContainer) {
        val animator =
            ValueAnimator.ofFloat(0f, 1f)
                .apply {
                    addUpdateListener(
                        ProgressAnimationListener(
                            container
                        )
                    )
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) = Unit

                        override fun onAnimationEnd(animation: Animator) {
                            container.chatVisible = true
                        }

                        override fun onAnimationCancel(animation: Animator) = Unit

                        override fun onAnimationStart(animation: Animator) = Unit

                    })
                    duration = 300
                    // AnticipateOvershootInterpolator dips below 0 and rises above 1 before
                    // settling, so the listener also receives values outside 0..1.
                    interpolator = AnticipateOvershootInterpolator()
                    start()
                }

        // No duration or interpolator is set, so this cross-fade uses the ValueAnimator defaults:
        // 300 ms with accelerate-decelerate easing. It therefore ends together with the progress
        // animation but never overshoots.
        ValueAnimator.ofFloat(0f, 1f)
            .apply {
                addUpdateListener {
                    updateCrossFadeForShow(
                        container,
                        it
                    )
                }
                start()
            }
    }

    /**
     * Resolved on first use through resolveDrawable. The cast requires the resource to be a
     * LayerDrawable, and the fade code reads layers 0 and 1, so it needs at least two layers.
     */
    private val crossFadeDrawable: LayerDrawable by lazy {
        resolveDrawable(
            R.drawable.ic_other_chat_transition
        ) as LayerDrawable
    }

    /**
     * Single-slot attribute arrays for obtainStyledAttributes. attrArray is reused without a lock
     * on the main thread, while other threads write cachedAttrArray only while holding its own
     * lock.
     */
    private val attrArray = IntArray(1)
    private val cachedAttrArray = IntArray(1)

    /**
     * Prefers the top activity so that theme attributes resolve against its theme, and falls back
     * to the application context when no activity is available.
     */
    private val activityOrAppContext: Context
        get() = ActivityUtils.getTopActivity() ?: Utils.getApp()

    /**
     * Layer 0 fades out as layer 1 fades in. For example, at a value of 0.25, layer 0 gets (255 -
     * 63.75).toInt() = 191 and layer 1 gets 63.
     */
    private fun updateCrossFadeForShow(
        container: HomeChatContainer,
        valueAnimator: ValueAnimator
    ) {
        val value = valueAnimator.animatedValue as Float
        container.crossFadeDrawable.apply {
            getDrawable(0).alpha = (255 - value * 255).toInt()
            getDrawable(1).alpha = (value * 255).toInt()
        }
    }

    /**
     * Uses the same mapping as the show version. Because the hide animator runs from 1 to 0, layer
     * 1 fades out and layer 0 climbs back to 255.
     */
    private fun updateCrossFadeForHide(
        container: HomeChatContainer,
        valueAnimator: ValueAnimator
    ) {
        val value = valueAnimator.animatedValue as Float
        container.crossFadeDrawable.apply {
            getDrawable(0).alpha = (255 - value * 255).toInt()
            getDrawable(1).alpha = (value * 255).toInt()
        }
    }

    /**
     * Two theme attribute ids are read from the context's theme; every other id, including the
     * cross-fade drawable, is loaded as a drawable resource through AppCompatResources.
     */
    private fun resolveDrawable(resId: Int): Drawable {
        val context =
            activityOrAppContext
        return if (resId == R.attr.selectableItemBackground
            || resId == R.attr.actionBarItemBackground
        ) {
            // Theme attributes are read from the theme instead of being loaded as drawable resources
            val typedArray =
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    attrArray[0] = resId
                    context.obtainStyledAttributes(
                        attrArray
                    )
                }
                else {
                    synchronized(cachedAttrArray) {
                        cachedAttrArray[0] = resId
                        context.obtainStyledAttributes(
                            cachedAttrArray
                        )
                    }
                }
            // A missing attribute value becomes a transparent ColorDrawable. The typed array is
            // recycled after the drawable has been read and before it is returned.
            val drawable = typedArray.getDrawable(typedArray.getIndex(0))
            (drawable ?: ColorDrawable(0)).apply {
                typedArray.recycle()
            }
        }
        else {
            // Throws NullPointerException when AppCompatResources returns null for the id.
            AppCompatResources.getDrawable(context, resId)
                ?: throw NullPointerException("null cannot be cast to non-null type android.graphics.drawable.Drawable")
        }
    }

    /**
     * Built on first access from the inflated motion_layout, so it can only be used after init has
     * inflated the layout.
     */
    private val animHelper: FloatButtonAnimator by lazy {
        val motionLayout =
            findViewById<MotionLayout>(R.id.motion_layout)
        FloatButtonAnimator(
            motionLayout
        )
    }

    /**
     * Collapses the chat. If the MotionLayout is already at progress 0, it only clears chatVisible
     * and runs endAction, never startAction. Otherwise it animates both the progress and the icon
     * cross-fade back to 0, calling startAction when the animation starts and endAction when it
     * ends.
     */
    fun animateHide(
        startAction: (() -> Unit)?,
        endAction: (() -> Unit)?
    ) {
        val motionLayout =
            findViewById<MotionLayout>(R.id.motion_layout)
        if (motionLayout.progress == 0f) {
            chatVisible = false
            endAction?.invoke()
        }
        else {
            val animator =
                ValueAnimator.ofFloat(1f, 0f)
                    .apply {
                        addUpdateListener(
                            ProgressAnimationListener(
                                this@HomeChatContainer
                            )
                        )
                        addListener(
                            object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator) = Unit
                                override fun onAnimationEnd(animation: Animator) = Unit
                                override fun onAnimationCancel(animation: Animator) = Unit

                                override fun onAnimationStart(animation: Animator) {
                                    startAction?.invoke()
                                }
                            }
                        )
                        addListener(
                            object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator) = Unit

                                // Android also calls onAnimationEnd after a cancel, so a cancelled
                                // hide still clears chatVisible and runs endAction.
                                override fun onAnimationEnd(animation: Animator) {
                                    chatVisible = false
                                    endAction?.invoke()
                                    val constraintSet =
                                        findViewById<MotionLayout>(R.id.motion_layout).getConstraintSet(
                                            R.id.end
                                        )
                                    // When the smallest screen width is at least 600 dp, the live
                                    // chat button's end constraints are reset: width 0 (match
                                    // constraints), centred by a 0.5 bias, not constrained, and a
                                    // minimum width of -1.
                                    if (Utils.getApp().resources.configuration.smallestScreenWidthDp >= 600) {
                                        with(
                                            constraintSet
                                        ) {
                                            constrainWidth(R.id.lcb_live_chat, 0)
                                            setHorizontalBias(R.id.lcb_live_chat, 0.5f)
                                            constrainedWidth(R.id.lcb_live_chat, false)
                                            constrainMinWidth(R.id.lcb_live_chat, -1)
                                        }
                                    }
                                    // The MotionLayout then returns to wrap-content width and
                                    // requests a layout, so the collapsed state is measured from
                                    // its content.
                                    findViewById<MotionLayout>(
                                        R.id.motion_layout
                                    )?.layoutParams?.width =
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    findViewById<MotionLayout>(R.id.motion_layout)?.requestLayout()
                                }

                                override fun onAnimationCancel(animation: Animator) = Unit

                                override fun onAnimationStart(animation: Animator) = Unit

                            }
                        )
                        duration = 150
                        interpolator = AccelerateInterpolator()
                        start()
                    }

            // This fade keeps the default 300 ms while the progress animation takes 150 ms, so the
            // icon is still fading after the collapse has finished.
            ValueAnimator.ofFloat(
                1f,
                0f
            ).apply {
                addUpdateListener {
                    updateCrossFadeForHide(
                        this@HomeChatContainer,
                        it
                    )
                }
                start()
            }
        }
    }

    /**
     * Rebinds both buttons for model.home.platform. It first sets the live chat button's height in
     * the end constraint set, which is used when expanding: 60 dp for "messenger" and 48 dp for
     * any other platform.
     */
    fun setChatModel(
        onClick: (ChatBean) -> Unit,
        onLoadIcon: (android.widget.ImageView, String) -> Unit,
        model: ChatModel
    ) {
        val constraintSet =
            findViewById<MotionLayout>(R.id.motion_layout).getConstraintSet(R.id.end)
        if (model.home.platform == "messenger") {
            constraintSet.constrainHeight(R.id.lcb_live_chat, SizeUtils.dp2px(60f))
        }
        else {
            constraintSet.constrainHeight(R.id.lcb_live_chat, SizeUtils.dp2px(48f))
        }
        // For the "chat" platform, the float button becomes a flat badge button that opens through
        // DialogOrChatClickListener. The MotionLayout is held collapsed and the live chat button
        // is invisible.
        if (model.home.platform == "chat") {
            with(
                findViewById<FloatChatButton>(R.id.fcb_home_chat)
            ) {
                setBackgroundColor(
                    0
                )
                // The badge count uses the same rule as FloatChatButton's dismiss callback. It is
                // 0 when the chat platform is inactive, ChatConfig.number when the chat is
                // opened, and 1 otherwise.
                count = if (LiveChatState.isChatPlatformActive()) {
                    if (ChatConfig.isOpened) {
                        ChatConfig.number
                    } else {
                        1
                    }
                } else {
                    0
                }
                findViewById<BadgeView>(
                    R.id.badge_view_fb
                ).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.iv_image_fb).setImageResource(R.drawable.ic_live_chat)
                setOnClickListener(
                    DialogOrChatClickListener(
                        1,
                        onClick,
                        model
                    )
                )
            }
            findViewById<MotionLayout>(R.id.motion_layout).progress = 0f
            with(
                findViewById<FloatChatButton>(R.id.fcb_home_chat)
            ) {
                elevation = 0f
                cornerRadius = 0f
            }
            with(
                findViewById<LiveChatButton>(R.id.lcb_live_chat)
            ) {
                elevation = 0f
                visibility = View.INVISIBLE
            }
        }
        else {
            // Every other platform shows the live chat button and gives the float button a raised,
            // rounded background with the cross-fade icon. The badge is hidden with a zero count,
            // and clicks expand through ExpandClickListener using the end constraint set adjusted
            // above.
            findViewById<LiveChatButton>(R.id.lcb_live_chat).visibility = View.VISIBLE
            with(
                findViewById<FloatChatButton>(R.id.fcb_home_chat)
            ) {
                findViewById<BadgeView>(
                    R.id.badge_view_fb
                ).visibility =
                    View.INVISIBLE
                setBackgroundResource(R.drawable.bg_home_chat)
                elevation = SizeUtils.dp2px(2f).toFloat()
                cornerRadius = SizeUtils.dp2px(24f).toFloat()
                count = 0
                findViewById<ImageView>(R.id.iv_image_fb).setImageDrawable(crossFadeDrawable)
                // Layer alphas are set to match chatVisible, so a rebind shows the icon for the
                // current state without animating.
                if (chatVisible) {
                    crossFadeDrawable.getDrawable(0).alpha = 0
                    crossFadeDrawable.getDrawable(1).alpha = 255
                }
                else {
                    crossFadeDrawable.getDrawable(0).alpha = 255
                    crossFadeDrawable.getDrawable(1).alpha = 0
                }
                setOnClickListener(ExpandClickListener(this@HomeChatContainer, constraintSet))
            }
            with(
                findViewById<LiveChatButton>(R.id.lcb_live_chat)
            ) {
                elevation = SizeUtils.dp2px(2f).toFloat()
                bindBean(model.home, 0, onClick, onLoadIcon)
            }
            // Restores the progress directly, without animation: 1 when the chat was visible and 0
            // otherwise.
            if (chatVisible) {
                findViewById<MotionLayout>(R.id.motion_layout).progress = 1f
            }
            else {
                findViewById<MotionLayout>(R.id.motion_layout).progress = 0f
            }
        }
    }

    /**
     * Shows animHelper's view using Material's FAB show motion spec, scaling between
     * animHelper.startScale and endScale. The spec is created once and cached in enterSpec.
     */
    fun showChat() {
        val animHelper =
            animHelper
        if (with(
                animHelper
            ) {
                if (view.visibility == View.VISIBLE) {
                    state != stateShown
                }
                else {
                    state == stateHidden
                }
            }
        ) {
            return
        }
        val acrimonyAnimator =
            animHelper.currentAnimator
        // Any animation still running on the helper is cancelled before a new one is started.
        acrimonyAnimator?.cancel()
        with(
            animHelper.view
        ) {
            // The animated path requires a laid-out view outside edit mode, and a view that was
            // not visible starts fully transparent at scale 0. Otherwise the view is made visible
            // at full alpha and scale immediately.
            if (ViewCompat.isLaidOut(this) && !isInEditMode) {
                if (visibility != View.VISIBLE) {
                    alpha = 0f
                    scaleY = 0f
                    scaleX = 0f
                }
                val motionSpec =
                    animHelper.enterSpec ?: MotionSpec.createFromResource(
                        context,
                        com.google.android.material.R.animator.design_fab_show_motion_spec
                    ).also { animHelper.enterSpec = it }

                animHelper.createAnimator(
                    motionSpec,
                    animHelper.startScale,
                    animHelper.endScale
                )
                    .apply {
                        addListener(
                            FloatButtonAnimatorListener(
                                animHelper,
                                null
                            )
                        )
                        start()
                    }
            }
            else {
                visibility = View.VISIBLE
                alpha = 1f
                scaleY = 1f
                scaleX = 1f
            }
        }
    }

    /**
     * Hides in two stages. animateHide collapses the chat first, and its end action then scales
     * animHelper's view to 0 with the FAB hide motion spec (cached in exitSpec). If the view is
     * not laid out or is in edit mode, the end action sets it to GONE instead.
     */
    fun hideChat() {
        val animHelper =
            animHelper
        if (!with(
                animHelper
            ) {
                if (view.visibility == View.VISIBLE) {
                    state == stateShown
                }
                else {
                    state != stateHidden
                }
            }
        ) {
            // The start action runs only when the collapse is animated; when the progress is
            // already 0, animateHide calls only the end action.
            animateHide(
                {
                    with(
                        animHelper
                    ) {
                        state = stateShown
                    }
                },
                {
                    with(
                        animHelper
                    ) {
                        currentAnimator?.cancel()
                        with(
                            view
                        ) {
                            if (ViewCompat.isLaidOut(this) && !isInEditMode) {
                                val motionSpec =
                                    exitSpec ?: MotionSpec.createFromResource(
                                        context,
                                        com.google.android.material.R.animator.design_fab_hide_motion_spec
                                    ).also { exitSpec = it }
                                createAnimator(
                                    motionSpec,
                                    0.0f,
                                    0.0f
                                )
                                    .apply {
                                        addListener(
                                            VisibilityAnimatorListener(
                                                animHelper,
                                                null
                                            )
                                        )
                                        start()
                                    }
                            }
                            else {
                                visibility = View.GONE
                            }
                        }
                    }
                }
            )
        }
    }
}
