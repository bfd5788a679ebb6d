/*
 * A wrapping flexbox that shows square image icons supplied by an ImageItemAdapter. Spacing and
 * icon size come from styled attributes, with defaults of 24dp, 24dp and 42dp. Transparent divider
 * drawables, shown only between items, make the gaps. setImageViews rebuilds every child from the
 * adapter: each ImageView gets the theme's actionBarItemBackground, is added at itemSize, gets a
 * click listener, and is then bound by the adapter.
 */
package org.lorsavan.livechat

import org.zalrivan.easybible.R
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import java.lang.ref.WeakReference

class PlatformView (context: Context,attrs: AttributeSet?): FlexboxLayout(context, attrs) {

    /**
     * getCount sets how many icons are built, bindItem fills each icon after it is added, and
     * onItemClick receives the index of a tapped icon.
     */
    interface ImageItemAdapter {
        fun getCount(): Int
        fun bindItem(iv: ImageView, position: Int)
        fun onItemClick(position: Int)
    }

    // Attribute arrays reused when resolving styled attributes; the second one is shared off the main thread
    private val uiThreadCachedAttrArray = IntArray(1)
    private val cachedAttrArray = IntArray(1)

    /**
     * horiSpacing and vertSpacing only size the dividers built in init, so later changes to them
     * have no effect. itemSize is read again on each setImageViews call.
     */
    var horiSpacing: Float
    var vertSpacing: Float
    var itemSize: Float

    private val activityOrAppContext: Context
        get() = ActivityUtils.getTopActivity() ?: Utils.getApp()

    init {
        flexWrap = FlexWrap.WRAP
        alignItems = AlignItems.FLEX_END
        val typedArray = context.obtainStyledAttributes(attrs,R.styleable.PlatformView)
        horiSpacing = typedArray.getDimension(R.styleable.PlatformView_horiSpacing,SizeUtils.dp2px(24f).toFloat())
        vertSpacing = typedArray.getDimension(R.styleable.PlatformView_vertSpacing,SizeUtils.dp2px(24f).toFloat())
        itemSize = typedArray.getDimension(R.styleable.PlatformView_size,SizeUtils.dp2px(42f).toFloat())
        typedArray.recycle()
        // Dividers appear between items only, not at the edges. The vertical divider's width sets
        // the gap between icons in a line, and the horizontal divider's height sets the gap
        // between wrapped lines.
        setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
        dividerDrawableVertical = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            setSize((horiSpacing).toInt(), (horiSpacing).toInt())
        }
        dividerDrawableHorizontal = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            setSize((vertSpacing).toInt(), (vertSpacing).toInt())
        }
    }

    fun setImageViews(listener: ImageItemAdapter) {
        // Old icons are removed first, so repeated calls replace the icons instead of adding more.
        // A count of 0 leaves the view empty.
        removeAllViews()
        for (index in 0 until listener.getCount()) {
            val iv = ImageView(context)
            //获取支持的默认背景
            val attr = R.attr.actionBarItemBackground
            val styledContext = activityOrAppContext
            // On the main thread the array is used without a lock. Other threads lock the shared
            // array, so a write from one thread cannot change another thread's lookup.
            val ta: TypedArray = if (ThreadUtils.isMainThread()) {
                uiThreadCachedAttrArray[0] = attr
                styledContext.obtainStyledAttributes(uiThreadCachedAttrArray)
            } else {
                synchronized(cachedAttrArray) {
                    cachedAttrArray[0] = attr
                    styledContext.obtainStyledAttributes(cachedAttrArray)
                }
            }
            // If the theme gives no drawable, the icon gets a transparent background. Each icon
            // gets its own TypedArray, which is recycled before the next loop.
            val backgroundDrawable: Drawable = ta.getDrawable(ta.getIndex(0)) ?: ColorDrawable(Color.TRANSPARENT)
            ta.recycle()
            iv.background = backgroundDrawable
            // The icon is added before bindItem, so the adapter receives a view that is already in
            // the layout at its final size.
            addView(iv, itemSize.toInt(), itemSize.toInt())
            iv.setOnClickListener(PlatformIconClickListener(listener, iv, index))
            listener.bindItem(iv, index)
        }
    }

    /**
     * Holds the icon weakly and the adapter strongly, and forwards only the index: tapping the
     * third icon calls onItemClick(2).
     */
    private class PlatformIconClickListener(listener: ImageItemAdapter, iv: ImageView, position: Int): View.OnClickListener {
        private val iv: WeakReference<ImageView> = WeakReference(iv)
        private val position: Int = position
        private val listener: ImageItemAdapter = listener

        override fun onClick(v: View?) {
            // Clicks are passed on only while the icon is still reachable.
            iv.get()?.let {
                listener.onItemClick(position)
            }
        }

    }
}
