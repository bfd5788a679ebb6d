package app.analytics

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.f_2
import androidx.core.view.MarginLayoutParamsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import carbon.widget.LinearLayout

import com.google.android.gms.internal.measurement.t9_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.FullYouTubePlayerView

import java.io.BufferedReader
import java.io.IOException
import java.io.StringWriter

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.ImageLoader
import org.zalrivan.easybible.app.ImageRequestBuilder
import org.zalrivan.easybible.util.ChildAttachStateListener
import org.zalrivan.easybible.util.PressAlphaTouchListener
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.ExpandTextView
import app.share.ShareAppDialog
import com.blankj.utilcode.util.b0_2
import com.blankj.utilcode.util.g_2
import com.blankj.utilcode.util.l0_2
import graph.GraphSearch

object ViewUtils : FlagValueSupplier, GraphSearch.OverrideProvider {

	/**
	 * 用主题颜色给 drawable 着色
	 *
	 * @param drawable 需要修改颜色的drawable
	 */
	fun tintDrawableWithTheme(
		drawable: Drawable,
	) {
		val color = ResourceUtils.getColorWithContext(R.color.text_color, null)
		// A color of 0 would multiply the drawable to fully transparent, so the filter is cleared
		// instead.
		if (color != 0) {
			drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
		} else {
			drawable.clearColorFilter()
		}
	}

	/**
	 * 修改ImageView 的颜色
	 */
	fun ImageView.tintImageWithTheme() {
		val color = ResourceUtils.getColorWithContext(R.color.text_color, null)
		if (color != 0) {
			setColorFilter(color, PorterDuff.Mode.MULTIPLY)
		} else {
			clearColorFilter()
		}
	}

	/**
	 * 显示分享到第三方的选择器界面，分享内容为当前字符串
	 */
	fun String.shareText() {
		val intent = Intent(Intent.ACTION_SEND)
		intent.type = "text/plain"
		intent.putExtra(Intent.EXTRA_TEXT, this)
		val dialog = ShareAppDialog(l0_2.d())
		dialog.shareIntent = intent
		dialog.prepare()
		dialog.setTitleText(l0_2.d().getString(R.string.common_share))
		dialog.show()
	}

	/**
	 * 显示 view
	 */
	fun View.show() {
		visibility = View.VISIBLE
	}

	/**
	 * 设置文本，文本为空时隐藏
	 */
	fun ExpandTextView.setTextOrHide(text: CharSequence?) {
		// Null or empty text hides the view with GONE.
		if (text.isNullOrEmpty()) {
			setGoneOrInvisible(true)
		} else {
			show()
			setText(text)
		}
	}

	fun showSnackbar(snackbarUtils: b0_2, msg: String?, btnText: String?, listener: View.OnClickListener) {
		snackbarUtils.d = BaseTransientBottomBar.LENGTH_LONG
		inflateLayout(R.layout.layout_keyless_snack)?.also {
			it.findViewById<TextView>(R.id.tv_content).text = msg
			it.findViewById<carbon.widget.TextView>(R.id.tv_btn).text = btnText
			it.findViewById<carbon.widget.TextView>(R.id.tv_btn).setOnClickListener(listener)
			if (App.instance.isTablet) {
				val layout = it.findViewById<LinearLayout>(R.id.cl_root)
				// On tablets the content is capped at 344 dp. Example: at density 2.0 the cap is
				// 688 px.
				layout.setMaximumWidth((344 * it.context.resources.displayMetrics.density).toInt())
			}
		}?.let { snackContent ->
			val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			// The content is attached only when b0_2.h holds a snackbar; otherwise the inflated
			// view is dropped.
			val snackbarView = (b0_2.h.get() as Snackbar?)?.view
			if (snackbarView != null) {
				// The padding is cleared so the custom content fills the snackbar view.
				snackbarView.setPadding(0, 0, 0, 0)
				(snackbarView as Snackbar.SnackbarLayout).addView(snackContent, params)
			}
		}
	}

	/**
	 * 对单个 `RecyclerView` 添加 `OnChildAttachStateChangeListener`，子 view 添加到列表时回调
	 *
	 * @param onItemVisible Invoked when the child view becomes visible on screen.
	 */
	fun RecyclerView.observeChildAttach(
		onItemVisible: (RecyclerView.ViewHolder) -> Unit,
	) {
		addOnChildAttachStateChangeListener(ChildAttachStateListener(onItemVisible, null))
	}

	fun View.setPaddingBottom(paddingBottom: Int) {
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
	}

	/**
	 * 在顶部外边距上加上状态栏高度，通过 tag 保证只执行一次
	 */
	fun applyStatusBarTopMargin(view: View) {
		// Tag -123 marks a view that already has the offset, so repeated calls do not keep adding
		// it to the top margin.
		val after = view.getTag(-123)
		if (after != null && after == true) {
			return
		}
		val margin = (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin
		// The offset is added to the existing margin. Example: a margin of 16 and g_2.b() of 72
		// give a top margin of 88.
		view.setTopMargin(g_2.b() + margin)
		view.setTag(-123, true)
	}

	var lastClickTime = 0L

	/**
	 * 距上次调用是否已超过 1s
	 */
	fun isDebounceElapsed():Boolean{
		val currentTime = System.currentTimeMillis()
		// If the clock has moved back past the stored time, the stored time is reset so the
		// difference is 0 and this call counts as not elapsed.
		if (lastClickTime > currentTime) {
			lastClickTime = currentTime
		}
		val isElapsed = (currentTime - lastClickTime) >= 1000
		// Every call restarts the window, so calls closer than 1000 ms apart keep returning false.
		// Example: calls at 5000 and 5999 give false, and a call at 6999 gives true.
		lastClickTime = currentTime
		return isElapsed
	}

	fun setToolbarScrollable(appBarLayout: AppBarLayout, scrollable: Boolean) {
		val toolbarLayout = appBarLayout.getChildAt(0) as ViewGroup
		val layoutParams = toolbarLayout.layoutParams as com.google.android.material.appbar.AppBarLayout.LayoutParams

		if (scrollable) {
			// 设置为可滚动，当向上滚动时折叠，向下滚动时展开
			layoutParams.scrollFlags = com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
				com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
				com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
		} else {
			// 禁用滚动，Toolbar 始终保持展开
			layoutParams.scrollFlags = 0 // 不设置任何滚动标志
		}
		toolbarLayout.layoutParams = layoutParams
	}

	fun RecyclerView.disableItemAnimations() {
		this.itemAnimator?.apply {
			addDuration = 0
			changeDuration = 0
			moveDuration = 0
			removeDuration = 0
		}
		(this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
	}

	fun RecyclerView.forEachChildViewHolder(action: (RecyclerView.ViewHolder) -> Unit) {
		for (i in 0 until childCount) {
			val holder = getChildViewHolder(getChildAt(i))
			action(holder)
		}
	}

	fun Fragment.dpToPx(dp: Int): Float {
		// This returns 0f while the fragment has no context. Example: 8 dp at density 2.75 gives
		// 22.0.
		return context?.let {
			dp * it.resources.displayMetrics.density
		} ?: 0f
	}

	fun View.setStartMargin(margin: Int) {
		val lp = layoutParams as ViewGroup.MarginLayoutParams
		// Both the relative and the absolute margin are set, so the value holds whether the layout
		// resolves start or left.
		MarginLayoutParamsCompat.setMarginStart(lp, margin)
		lp.leftMargin = margin
		requestLayout()
	}

	fun View.setEndMargin(margin: Int) {
		val lp = layoutParams as ViewGroup.MarginLayoutParams
		MarginLayoutParamsCompat.setMarginEnd(lp, margin)
		lp.rightMargin = margin
		requestLayout()
	}

	fun TextView.setCompoundDrawablesRelativeCompat(start: Drawable?, end: Drawable?) {
		// Relative compound drawables exist from API 17. Before that, start maps to left and end
		// maps to right.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			f_2.c(this, start, end)
		} else {
			setCompoundDrawablesWithIntrinsicBounds(start, null, end, null)
		}
	}

	val TextView.compoundDrawablesCompat: Array<Drawable?>
		get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			compoundDrawablesRelative
		} else {
			compoundDrawables
		}

	fun View.setPaddingHorizontal(padding: Int) {
		setPadding(padding, paddingTop, padding, paddingBottom)
	}

	fun View.setPaddingVertical(padding: Int) {
		setPadding(paddingLeft, padding, paddingRight, padding)
	}

	fun View.setMargins(leftMargin: Int, rightMargin: Int) {
		val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
		MarginLayoutParamsCompat.setMarginStart(layoutParams, leftMargin)
		MarginLayoutParamsCompat.setMarginEnd(layoutParams, rightMargin)
		layoutParams.leftMargin = leftMargin
		layoutParams.rightMargin = rightMargin
		requestLayout()
	}

	fun View.setHorizontalMargins(margin: Int) {
		val lp = layoutParams as ViewGroup.MarginLayoutParams
		MarginLayoutParamsCompat.setMarginStart(lp, margin)
		MarginLayoutParamsCompat.setMarginEnd(lp, margin)
		lp.leftMargin = margin
		lp.rightMargin = margin
		requestLayout()
	}

	fun View.setTopMargin(margin: Int) {
		val p = this.layoutParams as ViewGroup.MarginLayoutParams
		p.topMargin = margin
		// Reassigning layoutParams makes the view lay out again, so no requestLayout call is
		// needed here.
		this.layoutParams = p
	}

	fun View.setBottomMargin(bottomMargin: Int) {
		val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
		layoutParams.bottomMargin = bottomMargin
		requestLayout()
	}

	fun View.measureHeight(width: Int = 0): Int {
		val widthSpec = View.MeasureSpec.makeMeasureSpec(
			if (width == 0) measuredWidth else width,
			View.MeasureSpec.AT_MOST
		)
		// A height spec of 0 is UNSPECIFIED, so the height is measured without a limit. A width of
		// 0 falls back to measuredWidth, which is 0 before the view's first measure.
		measure(widthSpec, 0)
		return measuredHeight
	}

	fun View.setPaddingTop(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom)

	fun attachDragListener(view: TextView, alpha: Float) {
		val downTime = Ref.LongRef()
		val startX = Ref.FloatRef()
		val startY = Ref.FloatRef()
		view.setOnTouchListener(PressAlphaTouchListener(downTime, startX, startY, alpha, true, view))
	}

	fun View.setLayoutSize(width: Int, height: Int) {
		val layoutParams = layoutParams
		// The size changes only when the params are MarginLayoutParams; otherwise the call does
		// nothing.
		if (layoutParams is ViewGroup.MarginLayoutParams) {
			layoutParams.width = width
			layoutParams.height = height
			requestLayout()
		}
	}

	fun View.setLayoutHeight(height: Int) {
		val layoutParams = layoutParams
		if (layoutParams is ViewGroup.MarginLayoutParams) {
			layoutParams.height = height
			requestLayout()
		}
	}

	fun setLayoutWidth(width: Int, view: View) {
		val layoutParams = view.layoutParams
		if (layoutParams is ViewGroup.MarginLayoutParams) {
			layoutParams.width = width
			view.requestLayout()
		}
	}

	fun inflateLayout(resId: Int, activity: AppCompatActivity? = null): View? {
		// An explicit activity wins over l0_2.d(). The result is null when neither is available.
		val layoutInflater: LayoutInflater? = if (activity != null) {
			activity.layoutInflater
		} else if (l0_2.d() != null) {
			l0_2.d().layoutInflater
		} else {
			null
		}
		// The layout is inflated without a parent, so its root layout_* attributes have no params
		// to go into.
		return layoutInflater?.inflate(resId, null)
	}

	fun ViewGroup.inflate(layoutResId: Int, attachToRoot: Boolean = false): View {
		return LayoutInflater.from(context).inflate(layoutResId, this, attachToRoot)
	}

	/**
	 * 隐藏 view
	 *
	 * @param gone true 时为 GONE，否则为 INVISIBLE
	 */
	fun View.setGoneOrInvisible(gone: Boolean) {
		visibility = if (gone) View.GONE else View.INVISIBLE
	}

	/**
	 * 设置 View 的可用状态和透明度
	 *
	 * @param isEnabled 是否启用 View
	 * @param disabledAlpha 禁用时的透明度
	 */
	fun View.setEnabledWithAlpha(isEnabled: Boolean, disabledAlpha: Float) {
		this.isEnabled = isEnabled
		this.alpha = if (isEnabled) 1.0f else disabledAlpha
	}

	/**
	 * 判断播放器是否已滑出屏幕顶部
	 */
	fun isPlayerOffScreen(youTubePlayerView: FullYouTubePlayerView): Boolean {
		val location = IntArray(2)
		youTubePlayerView.getLocationOnScreen(location)

		val screenTop = location[1]

		// The player counts as off screen once its top is at or above minus (height - g_2.a()).
		// Example: a height of 600 and g_2.a() of 80 mean a top of -520 or less.
		return screenTop <= -(youTubePlayerView.height - g_2.a())
	}

	val View.isVisible: Boolean
		get() = this.visibility == View.VISIBLE

	val View.isGone: Boolean
		get() = this.visibility != View.VISIBLE

	fun ImageView.loadImage(url: String, placeholderResId: Int? = null) {
		// Any exception thrown while loading is swallowed. When no placeholder is given, none is
		// set.
		try {
			val builder: ImageRequestBuilder<Drawable> = ImageLoader.with(this).load(url)
			placeholderResId?.let { builder.placeholder(it) }
			builder.into(this)
		} catch (e: Exception) {
			// 加载失败时忽略
		}
	}

	@Throws(IOException::class)
	fun BufferedReader.readAll(): String {
		val writer = StringWriter()
		val buffer = CharArray(8192)
		var read = read(buffer)
		// Reading continues until read returns -1. An empty reader gives an empty string, and the
		// reader is not closed.
		while (read >= 0) {
			writer.write(buffer, 0, read)
			read = read(buffer)
		}
		return writer.toString()
	}

	override fun provide(node: Any?): Iterable<*> {
		// A node that is not a CallableMemberDescriptor makes this cast throw.
		return (node as CallableMemberDescriptor).b().f() as Iterable<*>
	}

	override fun get(): Any {
		// 读取静态字段以触发 FlagRegistry 的类初始化
		FlagRegistry.flags
		return t9_2.d.zza().d().toInt()
	}
}
