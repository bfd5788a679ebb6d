/*
 * A rounded ConstraintLayout that draws one ChatBean as a chat button and picks one of three
 * constraint sets by platform and mode. The default set is cloned right after inflation, and the
 * line and popup sets are loaded from their layouts on first use. bindBean applies, in order, the
 * constraints, height, text size, colours, icon, title and click listener. onMeasure then derives
 * the corner radius from the stored layoutMode. Child views are looked up once and kept in
 * viewCache.
 */
package org.lorsavan.livechat

import org.zalrivan.easybible.R
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.MarginLayoutParamsCompat
import carbon.widget.ConstraintLayout
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ActivityUtils
import java.lang.ref.WeakReference

class LiveChatButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_MODE = 0
    }

    private val constraintLine: ConstraintSet by lazy {
        ConstraintSet().apply {
            clone(
                context,
                R.layout.layout_line_button
            )
        }
    }

    private val constraintPopup: ConstraintSet by lazy {
        ConstraintSet().apply {
            clone(
                context,
                R.layout.layout_popup_chat_button
            )
        }
    }

    /**
     * Filled in init from the freshly inflated layout, so it records the layout's own constraints
     * before any other set is applied.
     */
    private val constraintDefault = ConstraintSet()

    init {
        View.inflate(context, R.layout.layout_live_chat_button, this)
        constraintDefault.clone(this)
    }

    /**
     * Stored by bindBean and read in onMeasure: 1 gives 4dp corners, and any other value gives a
     * pill shape.
     */
    private var layoutMode: Int = DEFAULT_MODE

    private fun getActivityOrAppContext(): Context = ActivityUtils.getTopActivity() ?: Utils.getApp()

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Only views that are found get cached. A missing id returns null and is searched again on the
     * next call. The map is never cleared here.
     */
    fun findCachedView(id: Int): View? = viewCache[id] ?: run {
        findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }

    fun bindBean(
        bean: ChatBean,
        mode: Int,
        onClick: ((ChatBean) -> Unit)?,
        onIconLoad: ((ImageView, String) -> Unit)?
    ) {
        // Mode 2 selects the popup set for every platform. Otherwise "line" gets its own set and
        // all other platforms get the default set. A line popup also gives the title 30dp margins,
        // set both as start/end and as left/right.
        if (bean.platform == "line") {
            if (mode == 2) {
                constraintPopup.applyTo(this)
                (findCachedView(R.id.tv_title_lb) as TextView).let {
                    val margin = SizeUtils.dp2px(30f)
                    val params = it.layoutParams as ViewGroup.MarginLayoutParams
                    MarginLayoutParamsCompat.setMarginStart(params, margin)
                    MarginLayoutParamsCompat.setMarginEnd(params, margin)
                    params.leftMargin = margin
                    params.rightMargin = margin
                    it.requestLayout()
                }
            } else {
                constraintLine.applyTo(this)
            }
        } else {
            if (mode == 2) {
                constraintPopup.applyTo(this)
            } else {
                constraintDefault.applyTo(this)
            }
        }

        // Messenger buttons are 60dp tall and the others 50dp. In mode 2 that value becomes a
        // minimum height under wrap_content, so the button can grow taller than it.
        if (bean.platform == "messenger") {
            if (mode == 2) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                minHeight = SizeUtils.dp2px(60f)
            } else {
                layoutParams.height = SizeUtils.dp2px(60f)
            }
        } else {
            if (mode == 2) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                minHeight = SizeUtils.dp2px(50f)
            } else {
                layoutParams.height = SizeUtils.dp2px(50f)
            }
        }

        // Saved before requestLayout, so the next onMeasure uses the new mode for the corner
        // radius.
        layoutMode = mode
        requestLayout()
        // 处理文字
        if (mode == 2) {
            (findCachedView(R.id.tv_title_lb) as TextView).let {
                // Popup mode allows two title lines at 14dp and other modes one line at 16dp.
                // Sizes are passed as pixels converted from dp.
                it.maxLines = 2
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(14f).toFloat())
            }
        } else {
            (findCachedView(R.id.tv_title_lb) as TextView).let {
                it.maxLines = 1
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(16f).toFloat())
            }
        }
        // 处理颜色
        try {
            // parseColor throws on an unrecognised colour string, and any exception falls back to
            // the fixed colour 0xffe6eeff.
            setBackgroundColor(Color.parseColor(bean.colour))
        } catch (e: Exception) {
            setBackgroundColor(0xffe6eeff.toInt())
        }
        // A textColour of exactly "0" gives opaque white (-0x1). Any other value, including an
        // empty one, gives the other fixed colour.
        if (bean.textColour == "0") {
            (findCachedView(R.id.tv_title_lb)as TextView).setTextColor(-0x1)
        } else {
            (findCachedView(R.id.tv_title_lb)as TextView).setTextColor(-0xe7e1d9)
        }

        // The "chat" platform uses a bundled icon and a string resource as the title, and only
        // mode 0 gets the plain icon. Other platforms pass bean.icon to onIconLoad when it is
        // non-null and show bean.description.
        if (bean.platform == "chat") {
            if (mode == 0) {
                (findCachedView(R.id.iv_icon_lb)as ImageView).setImageResource(R.drawable.ic_live_chat)
            } else {
                (findCachedView(R.id.iv_icon_lb)as ImageView).setImageResource(R.drawable.ic_live_chat_space)
            }
            (findCachedView(R.id.tv_title_lb) as TextView).let {
                // The string is resolved through the top activity when there is one, and otherwise
                // through the application context.
                it.text = getActivityOrAppContext().getString(R.string.app_live_chat_prompt)
            }
        } else {
            if (onIconLoad != null) {
                onIconLoad.invoke(findCachedView(R.id.iv_icon_lb) as ImageView, bean.icon)
            }
            (findCachedView(R.id.tv_title_lb) as TextView).let {
                it.text = bean.description
            }
        }
        // A new listener is set on every bind and replaces the one from the previous bean.
        setOnClickListener(BeanClickListener(onClick, bean))
    }

    /**
     * Hands the bound bean to onClick; when onClick is null, clicks do nothing.
     */
    class BeanClickListener(
        onClick: ((ChatBean) -> Unit)?,
        bean: ChatBean
    ) : View.OnClickListener {
        /**
         * Also held strongly by this listener, so the lambda lives as long as the listener does.
         */
        val onClickWithBean: WeakReference<((ChatBean) -> Unit)?> = WeakReference(onClick)
        private val onClickHeld: ((ChatBean) -> Unit)? = onClick
        val bean: ChatBean? = bean
        override fun onClick(v: View) {
            // bean is assigned from a non-null constructor parameter, so the !! does not throw.
            onClickWithBean.get()?.invoke(bean!!)
        }
    }

    /**
     * The radius is set after super.onMeasure so that measuredHeight is current. For example, a
     * button 120px tall gets a radius of 60, a full pill, while mode 1 keeps a fixed 4dp.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (layoutMode == 1) {
            cornerRadius = SizeUtils.dp2px(4f).toFloat()
        } else {
            cornerRadius = (measuredHeight / 2).toFloat()
        }
    }
}
