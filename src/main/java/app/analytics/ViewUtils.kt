/*
 * Collects Android view helpers in one singleton object: Kotlin extension functions on View,
 * TextView, ImageView and RecyclerView, plus static wrappers that Java code can call. Most
 * wrappers take a nullable view and return early on null. They then forward to an extension, so
 * both forms edit the same layout params, padding, visibility or drawables. The object holds only
 * one piece of state, lastClickTime, which isDebounceElapsed reads and writes and every
 * click-check alias shares. Some helpers reach the screen through the top activity, so they need
 * an activity in the foreground.
 */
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
import androidx.core.widget.TextViewCompat
import androidx.core.view.MarginLayoutParamsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import carbon.widget.LinearLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.FullYouTubePlayerView

import java.io.BufferedReader
import java.io.IOException
import java.io.StringWriter

import kotlin.jvm.internal.Ref

import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.ImageLoader
import org.zalrivan.easybible.app.ImageRequestBuilder
import org.zalrivan.easybible.util.ChildAttachStateListener
import org.zalrivan.easybible.util.PressAlphaTouchListener
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.ExpandTextView
import app.share.ShareAppDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SnackbarUtils
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View.MeasureSpec
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide

object ViewUtils {

	/**
	 * 用主题颜色给 drawable 着色
	 *
	 * @param drawable 需要修改颜色的drawable
	 */
	@JvmStatic
	fun tintDrawableWithTheme(
		drawable: Drawable,
	) {
		// MULTIPLY multiplies each color channel, so white areas take the theme text color and
		// dark areas stay dark. A result of 0 clears any earlier filter instead of applying a
		// transparent one.
		val color = ResourceUtils.getColorWithContext(R.color.text_color, null)
		if (color != 0) {
			drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
		} else {
			drawable.clearColorFilter()
		}
	}

	/**
	 * 修改ImageView 的颜色
	 */
	@JvmName("tintImageWithThemeExt")
	fun ImageView.tintImageWithTheme() {
		// Works the same way as tintDrawableWithTheme, but on the ImageView's own color filter, so
		// it also tints any drawable set later.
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
	@JvmName("shareTextExt")
	fun String.shareText() {
		// A plain-text ACTION_SEND intent is shown through the app's own share dialog, built on
		// the top activity. The intent must be set before prepare() is called.
		val intent = Intent(Intent.ACTION_SEND)
		intent.type = "text/plain"
		intent.putExtra(Intent.EXTRA_TEXT, this)
		val dialog = ShareAppDialog(ActivityUtils.getTopActivity())
		dialog.shareIntent = intent
		dialog.prepare()
		dialog.setShareTitle(ActivityUtils.getTopActivity().getString(R.string.common_share))
		dialog.show()
	}

	/**
	 * 显示 view
	 */
	@JvmName("showExt")
	fun View.show() {
		visibility = View.VISIBLE
	}

	/**
	 * 设置文本，文本为空时隐藏
	 */
	fun ExpandTextView.setTextOrHide(text: CharSequence?) {
		// Null and empty text both hide the view as GONE, so the view frees its space. Otherwise
		// the view is made visible again before the text is set.
		if (text.isNullOrEmpty()) {
			setGoneOrInvisible(true)
		} else {
			show()
			setText(text)
		}
	}

	/**
	 * Inflates a custom snackbar body with the message and a button, then adds it to the snackbar
	 * view that SnackbarUtils currently holds. The layout is inflated with no parent, so its root
	 * layout attributes are dropped; that is why explicit MATCH_PARENT × WRAP_CONTENT FrameLayout
	 * params are passed when adding it. The findViewById calls assert the ids exist in that
	 * layout.
	 */
	@JvmStatic
	fun showSnackbar(snackbarUtils: SnackbarUtils, msg: String?, btnText: String?, listener: View.OnClickListener) {
		snackbarUtils.setDuration(BaseTransientBottomBar.LENGTH_LONG)
		inflateLayout(R.layout.layout_keyless_snack)?.also {
			it.findViewById<TextView>(R.id.tv_content)!!.text = msg
			it.findViewById<carbon.widget.TextView>(R.id.tv_btn)!!.text = btnText
			it.findViewById<carbon.widget.TextView>(R.id.tv_btn)!!.setOnClickListener(listener)
			if (App.instance.isTablet) {
				val layout = it.findViewById<LinearLayout>(R.id.cl_root)
				// On tablets the body is capped at 344 dp. For example, at density 2.0 the cap is
				// 688 px.
				layout.setMaximumWidth((344 * it.context.resources.displayMetrics.density).toInt())
			}
		}?.let { snackContent ->
			val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			// The content is attached only when a snackbar is showing; otherwise the inflated
			// view is dropped.
			val snackbarView = SnackbarUtils.getView()
			if (snackbarView != null) {
				// Clears the snackbar's own padding, so the custom body reaches its edges.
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
		// The callback gets the ViewHolder of each child as it is attached, so it may fire again
		// when a recycled row is attached again.
		addOnChildAttachStateChangeListener(ChildAttachStateListener({ onItemVisible(getChildViewHolder(it)) }, null))
	}

	fun View.setPaddingBottom(paddingBottom: Int) {
		// Changes only the bottom padding and keeps the other three sides.
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
	}

	/**
	 * 在顶部外边距上加上状态栏高度，通过 tag 保证只执行一次
	 */
	@JvmStatic
	fun applyStatusBarTopMargin(view: View) {
		// A boolean tag on the view records that the status bar offset was added. Without it, each
		// call would add the height again.
		val after = view.getTag(-123)
		if (after != null && after == true) {
			return
		}
		val margin = (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin
		// The offset is added to the existing margin. Example: a margin of 16 and a status bar of
		// 72 give a top margin of 88.
		view.setTopMargin(BarUtils.getStatusBarHeight() + margin)
		view.setTag(-123, true)
	}

	/**
	 * Time in milliseconds of the last debounce check, shared by every view and every click-check
	 * alias.
	 */
	@JvmStatic
	var lastClickTime = 0L

	/**
	 * 距上次调用是否已超过 1s
	 */
	@JvmStatic
	fun isDebounceElapsed():Boolean{
		// A clock that moved backwards would give a negative gap, so the stored time is pulled
		// back to now. The time is stored on every call, even a rejected one. Example: checks at 0
		// ms, then 500 ms, then 1000 ms after a first accepted one are all rejected, because each
		// gap is only 500 ms.
		val currentTime = System.currentTimeMillis()
		if (lastClickTime > currentTime) {
			lastClickTime = currentTime
		}
		val isElapsed = (currentTime - lastClickTime) >= 1000
		lastClickTime = currentTime
		return isElapsed
	}

	/**
	 * Expects the first child of the app bar to carry AppBarLayout.LayoutParams. Assigning the
	 * params back to the child makes the new scroll flags take effect.
	 */
	@JvmStatic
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

	/**
	 * Zero durations make adds, moves and removals jump into place at once. Turning off change
	 * animations lets a changed row be rebound in place, without a cross-fade between two holders.
	 */
	@JvmName("disableItemAnimationsExt")
	fun RecyclerView.disableItemAnimations() {
		this.itemAnimator?.apply {
			addDuration = 0
			changeDuration = 0
			moveDuration = 0
			removeDuration = 0
		}
		(this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
	}

	/**
	 * Visits only the children currently laid out in the list, not every adapter item.
	 */
	fun RecyclerView.forEachChildViewHolder(action: (RecyclerView.ViewHolder) -> Unit) {
		for (i in 0 until childCount) {
			val holder = getChildViewHolder(getChildAt(i))
			action(holder)
		}
	}

	/**
	 * Converts dp using the screen density, for example 16 dp at density 2.0 gives 32f. It returns
	 * 0f while the fragment has no context.
	 */
	@JvmName("dpToPxExt")
	fun Fragment.dpToPx(dp: Int): Float {
		return context?.let {
			dp * it.resources.displayMetrics.density
		} ?: 0f
	}

	/**
	 * Both the relative start field and the absolute left field are set, so the value holds
	 * whether the parent resolves start or left margins.
	 */
	fun View.setStartMargin(margin: Int) {
		val lp = layoutParams as ViewGroup.MarginLayoutParams
		MarginLayoutParamsCompat.setMarginStart(lp, margin)
		lp.leftMargin = margin
		requestLayout()
	}

	/**
	 * Mirrors setStartMargin for the end side, setting the end field and the absolute right field.
	 */
	fun View.setEndMargin(margin: Int) {
		val lp = layoutParams as ViewGroup.MarginLayoutParams
		MarginLayoutParamsCompat.setMarginEnd(lp, margin)
		lp.rightMargin = margin
		requestLayout()
	}

	/**
	 * Sets only the start and end drawables at their intrinsic size. Top and bottom drawables are
	 * cleared to null.
	 */
	fun TextView.setCompoundDrawablesRelativeCompat(start: Drawable?, end: Drawable?) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, start, null, end, null)
		} else {
			setCompoundDrawablesWithIntrinsicBounds(start, null, end, null)
		}
	}

	/**
	 * On API 17 and later the array is ordered start, top, end, bottom. Before that it is ordered
	 * left, top, right, bottom.
	 */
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

	/**
	 * Treats the first value as start and left and the second as end and right, then requests a
	 * layout.
	 */
	@JvmName("setMarginsExt")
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

	/**
	 * Assigning the layout params back requests a new layout, so no separate requestLayout is
	 * needed here.
	 */
	fun View.setTopMargin(margin: Int) {
		val p = this.layoutParams as ViewGroup.MarginLayoutParams
		p.topMargin = margin
		this.layoutParams = p
	}

	fun View.setBottomMargin(bottomMargin: Int) {
		val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
		layoutParams.bottomMargin = bottomMargin
		requestLayout()
	}

	/**
	 * A width of 0 means reuse the last measured width. The width is passed as AT_MOST. The height
	 * spec 0 equals UNSPECIFIED with size 0, so the view reports its full natural height.
	 */
	fun View.measureHeight(width: Int = 0): Int {
		val widthSpec = View.MeasureSpec.makeMeasureSpec(
			if (width == 0) measuredWidth else width,
			View.MeasureSpec.AT_MOST
		)
		measure(widthSpec, 0)
		return measuredHeight
	}

	fun View.setPaddingTop(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom)

	@JvmStatic
	fun attachDragListener(view: TextView, alpha: Float) {
		// Fresh holders are made on each call, so press state is kept per view. This replaces any
		// touch listener already on the view.
		val downTime = Ref.LongRef()
		val startX = Ref.FloatRef()
		val startY = Ref.FloatRef()
		view.setOnTouchListener(PressAlphaTouchListener(downTime, startX, startY, alpha, true, view))
	}

	/**
	 * Changes the size only when the params are MarginLayoutParams; with any other params type the
	 * call does nothing.
	 */
	@JvmName("setLayoutSizeExt")
	fun View.setLayoutSize(width: Int, height: Int) {
		val layoutParams = layoutParams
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

	@JvmStatic
	fun setLayoutWidth(width: Int, view: View) {
		val layoutParams = view.layoutParams
		if (layoutParams is ViewGroup.MarginLayoutParams) {
			layoutParams.width = width
			view.requestLayout()
		}
	}

	/**
	 * Inflates with no parent, so attributes on the layout's root element that depend on a parent
	 * are not applied.
	 */
	@JvmStatic
	@JvmOverloads
	fun inflateLayout(resId: Int, activity: AppCompatActivity? = null): View? {
		// An explicit activity wins over the top activity. The result is null when neither is
		// available.
		val layoutInflater: LayoutInflater? = if (activity != null) {
			activity.layoutInflater
		} else if (ActivityUtils.getTopActivity() != null) {
			ActivityUtils.getTopActivity().layoutInflater
		} else {
			null
		}
		return layoutInflater?.inflate(resId, null)
	}

	/**
	 * The parent is used to resolve layout params. With the default attachToRoot of false, the
	 * view is returned without being added to the parent.
	 */
	fun ViewGroup.inflate(layoutResId: Int, attachToRoot: Boolean = false): View {
		return LayoutInflater.from(context).inflate(layoutResId, this, attachToRoot)
	}

	/**
	 * 隐藏 view
	 *
	 * @param gone true 时为 GONE，否则为 INVISIBLE
	 */
	fun View.setGoneOrInvisible(gone: Boolean) {
		// INVISIBLE keeps the view's space in the layout; GONE gives the space up.
		visibility = if (gone) View.GONE else View.INVISIBLE
	}

	/**
	 * 设置 View 的可用状态和透明度
	 *
	 * @param isEnabled 是否启用 View
	 * @param disabledAlpha 禁用时的透明度
	 */
	@JvmName("setEnabledWithAlphaExt")
	fun View.setEnabledWithAlpha(isEnabled: Boolean, disabledAlpha: Float) {
		// Example: disabled with a disabledAlpha of 0.4 shows at 40% opacity. Enabling it again
		// always restores full opacity.
		this.isEnabled = isEnabled
		this.alpha = if (isEnabled) 1.0f else disabledAlpha
	}

	/**
	 * 判断播放器是否已滑出屏幕顶部
	 */
	@JvmStatic
	fun isPlayerOffScreen(youTubePlayerView: FullYouTubePlayerView): Boolean {
		// Index 1 of the location array holds the view's top edge in screen coordinates. It is
		// negative once the view has scrolled above the screen.
		val location = IntArray(2)
		youTubePlayerView.getLocationOnScreen(location)

		val screenTop = location[1]

		// The player counts as off screen once its top is at or above minus (height - action bar
		// height). Example: a height of 600 and an action bar of 80 mean a top of -520 or less.
		return screenTop <= -(youTubePlayerView.height - BarUtils.getActionBarHeight())
	}

	/**
	 * True only for VISIBLE.
	 */
	val View.isVisible: Boolean
		@JvmName("isVisibleExt")
		get() = this.visibility == View.VISIBLE

	/**
	 * True for INVISIBLE as well as GONE, since the check is for anything other than VISIBLE.
	 */
	val View.isGone: Boolean
		@JvmName("isGoneExt")
		get() = this.visibility != View.VISIBLE

	@JvmName("loadImageExt")
	fun ImageView.loadImage(url: String, placeholderResId: Int? = null) {
		// Any exception thrown while building or starting the request is swallowed, and the view
		// keeps whatever image it already shows.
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
		// read returns -1 at the end of the stream, which ends the loop. A return of 0 just loops
		// again. The reader is left open.
		val buffer = CharArray(8192)
		var read = read(buffer)
		while (read >= 0) {
			writer.write(buffer, 0, read)
			read = read(buffer)
		}
		return writer.toString()
	}


	// ---- Plain forms for callers (Java and Kotlin): the value comes first, the view last. ----

	@JvmStatic
	fun show(view: View?) {
		view ?: return
		view.show()
	}

	/** VISIBLE when [show], else GONE. */
	@JvmStatic
	fun show(view: View?, show: Boolean) {
		// A false value means GONE, not INVISIBLE.
		view ?: return
		setVisible(view, show)
	}

	@JvmStatic
	fun shareText(text: String) = text.shareText()

	@JvmStatic
	fun tintImageWithTheme(imageView: ImageView?) {
		imageView ?: return
		imageView.tintImageWithTheme()
	}

	/** Hides the view: GONE when [gone], else INVISIBLE. */
	@JvmStatic
	@JvmOverloads
	fun hide(view: View?, gone: Boolean = true) {
		// With the default, the view becomes GONE.
		view ?: return
		view.setGoneOrInvisible(gone)
	}

	@JvmStatic
	@JvmOverloads
	fun hideView(view: View?, gone: Boolean = true) {
		view ?: return
		view.setGoneOrInvisible(gone)
	}

	@JvmStatic
	fun hideIcon(view: View?, gone: Boolean) {
		view ?: return
		view.setGoneOrInvisible(gone)
	}

	@JvmStatic
	fun showIcon(view: View?) {
		view ?: return
		view.show()
	}

	/** GONE when [gone], else VISIBLE. */
	@JvmStatic
	fun setGone(view: View?, gone: Boolean) {
		view ?: return
		// The opposite of setVisible: true hides the view and false shows it.
		view.visibility = if (gone) View.GONE else View.VISIBLE
	}

	/** VISIBLE when [visible], else GONE. */
	@JvmStatic
	fun setVisible(view: View?, visible: Boolean) {
		view ?: return
		view.visibility = if (visible) View.VISIBLE else View.GONE
	}

	/** VISIBLE when [visible], else INVISIBLE (the view keeps its space). */
	@JvmStatic
	fun setVisibleOrInvisible(view: View?, visible: Boolean) {
		view ?: return
		view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
	}

	fun View.visible() {
		visibility = View.VISIBLE
	}

	fun View.gone(gone: Boolean = true) {
		visibility = if (gone) View.GONE else View.VISIBLE
	}

	@JvmStatic
	fun isVisible(view: View?): Boolean {
		// A null view counts as not visible.
		view ?: return false
		return view.isVisible
	}

	@JvmStatic
	fun isViewVisible(view: View?): Boolean {
		view ?: return false
		return view.isVisible
	}

	@JvmStatic
	fun isGone(view: View?): Boolean {
		view ?: return false
		// Checks GONE only, so an INVISIBLE view returns false here, unlike the isGone extension
		// property.
		return view.visibility == View.GONE
	}

	@JvmStatic
	fun isHidden(view: View?): Boolean {
		view ?: return false
		// Null returns false; INVISIBLE and GONE both return true.
		return view.visibility != View.VISIBLE
	}

	@JvmStatic
	fun dp(context: Context, dp: Int): Float = dp * context.resources.displayMetrics.density

	@JvmStatic
	fun dpToPx(fragment: Fragment, dp: Int): Float = fragment.dpToPx(dp)

	@JvmStatic
	fun dpToPx(context: Context?, dp: Int): Float = if (context == null) 0f else dp * context.resources.displayMetrics.density

	@JvmStatic
	fun dp(fragment: Fragment, dp: Int): Float = fragment.dpToPx(dp)

	@JvmStatic
	fun dpToPx(view: View, dp: Int): Float = dp * view.context.resources.displayMetrics.density

	@JvmStatic
	fun inflate(layoutResId: Int, parent: ViewGroup): View = parent.inflate(layoutResId)

	@JvmStatic
	fun inflate(parent: ViewGroup, layoutResId: Int): View = parent.inflate(layoutResId)

	@JvmStatic
	@JvmOverloads
	fun loadImage(imageView: ImageView, url: String, placeholderResId: Int? = null) =
		imageView.loadImage(url, placeholderResId)

	@JvmStatic
	fun measureHeight(width: Int, view: View): Int = view.measureHeight(width)

	@JvmStatic
	fun setEnabledWithAlpha(view: View, isEnabled: Boolean, disabledAlpha: Float) =
		view.setEnabledWithAlpha(isEnabled, disabledAlpha)

	@JvmStatic
	fun setEnabledAlpha(view: View, isEnabled: Boolean, disabledAlpha: Float) =
		view.setEnabledWithAlpha(isEnabled, disabledAlpha)

	/** Alpha [pressedAlpha] while pressed, when [enabled]. */
	@JvmStatic
	fun setClickAlpha(view: View?, enabled: Boolean, pressedAlpha: Float) {
		view ?: return
		if (enabled) {
			// Returning false leaves the event unconsumed, so the view still gets its own press
			// and click handling. A view holds one touch listener, so this replaces
			// attachDragListener's or addOnClickAction's listener.
			view.setOnTouchListener { v, event ->
				when (event.actionMasked) {
					android.view.MotionEvent.ACTION_DOWN -> v.alpha = pressedAlpha
					android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> v.alpha = 1f
				}
				false
			}
		} else {
			// Disabling removes any touch listener on the view, whatever set it.
			view.setOnTouchListener(null)
		}
	}

	@JvmStatic
	fun applyAlpha(view: View?, alpha: Float) {
		view ?: return
		view.alpha = alpha
	}

	@JvmStatic
	fun setAlpha(view: View?, alpha: Float) {
		view ?: return
		view.alpha = alpha
	}

	@JvmStatic
	fun setLayoutSize(view: View?, width: Int, height: Int) {
		view ?: return
		view.setLayoutSize(width, height)
	}

	/** Width and height of the view's layout params, whatever their type. */
	@JvmStatic
	fun setSize(view: View?, width: Int, height: Int) {
		view ?: return
		// When the view has no params yet, plain ViewGroup.LayoutParams are created. Assigning
		// them back requests a layout.
		val lp = view.layoutParams ?: ViewGroup.LayoutParams(width, height)
		lp.width = width
		lp.height = height
		view.layoutParams = lp
	}

	/** A square size: [size] pixels wide and high. */
	@JvmStatic
	fun setSize(size: Int, view: View?) {
		view ?: return
		setSize(view, size, size)
	}

	@JvmStatic
	fun setViewSize(size: Int, view: View?) {
		view ?: return
		setSize(view, size, size)
	}

	@JvmStatic
	fun setDimension(size: Int, view: View?) {
		view ?: return
		setSize(view, size, size)
	}

	@JvmStatic
	fun setIconSize(size: Int, view: View?) {
		view ?: return
		setSize(view, size, size)
	}

	@JvmStatic
	fun setHeight(height: Int, view: View?) {
		view ?: return
		// A view without params gets MATCH_PARENT width along with the new height.
		val lp = view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
		lp.height = height
		view.layoutParams = lp
	}

	@JvmStatic
	fun setViewHeight(height: Int, view: View?) {
		view ?: return
		setHeight(height, view)
	}

	@JvmStatic
	fun setWidth(width: Int, view: View?) {
		view ?: return
		// A view without params gets WRAP_CONTENT height along with the new width.
		val lp = view.layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
		lp.width = width
		view.layoutParams = lp
	}

	@JvmStatic
	fun setMargins(view: View?, leftMargin: Int, rightMargin: Int) {
		view ?: return
		view.setMargins(leftMargin, rightMargin)
	}

	@JvmStatic
	fun setHorizontalMargins(margin: Int, view: View?) {
		view ?: return
		view.setHorizontalMargins(margin)
	}

	@JvmStatic
	fun setTopMargin(margin: Int, view: View?) {
		view ?: return
		view.setTopMargin(margin)
	}

	@JvmStatic
	fun setMarginTop(margin: Int, view: View?) {
		view ?: return
		view.setTopMargin(margin)
	}

	@JvmStatic
	fun setBottomMargin(margin: Int, view: View?) {
		view ?: return
		view.setBottomMargin(margin)
	}

	@JvmStatic
	fun setMarginStart(margin: Int, view: View?) {
		view ?: return
		view.setStartMargin(margin)
	}

	@JvmStatic
	fun setMarginEnd(margin: Int, view: View?) {
		view ?: return
		view.setEndMargin(margin)
	}

	@JvmStatic
	fun setPadding(padding: Int, view: View?) {
		view ?: return
		view.setPadding(padding, padding, padding, padding)
	}

	@JvmStatic
	fun applyPadding(padding: Int, view: View?) {
		view ?: return
		setPadding(padding, view)
	}

	@JvmStatic
	fun setPaddingTop(top: Int, view: View?) {
		view ?: return
		view.setPaddingTop(top)
	}

	@JvmStatic
	fun setTopPadding(top: Int, view: View?) {
		view ?: return
		view.setPaddingTop(top)
	}

	@JvmStatic
	fun setPaddingBottom(bottom: Int, view: View?) {
		view ?: return
		view.setPaddingBottom(bottom)
	}

	@JvmStatic
	fun applyBottomPadding(bottom: Int, view: View?) {
		view ?: return
		view.setPaddingBottom(bottom)
	}

	@JvmStatic
	fun setPaddingHorizontal(padding: Int, view: View?) {
		view ?: return
		view.setPaddingHorizontal(padding)
	}

	@JvmStatic
	fun setHorizontalPadding(padding: Int, view: View?) {
		view ?: return
		view.setPaddingHorizontal(padding)
	}

	@JvmStatic
	fun applyHorizontalPadding(padding: Int, view: View?) {
		view ?: return
		view.setPaddingHorizontal(padding)
	}

	@JvmStatic
	fun setPaddingVertical(padding: Int, view: View?) {
		view ?: return
		view.setPaddingVertical(padding)
	}

	@JvmStatic
	fun setVerticalPadding(padding: Int, view: View?) {
		view ?: return
		view.setPaddingVertical(padding)
	}

	/** Pads the view by the status bar height on top, keeping its own top padding. */
	@JvmStatic
	fun setTopInset(statusBarHeight: Int, view: View) =
		view.setPaddingTop(view.paddingTop + statusBarHeight)

	/** Keeps the view above the navigation bar by adding [navBarHeight] as bottom margin. */
	@JvmStatic
	fun applyBottomInset(navBarHeight: Int, view: View?) {
		view ?: return
		// Views whose params lack margins are skipped.
		val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
		// The margin grows on every call. Example: 0 plus 48 is 48, and a second call makes it 96.
		lp.bottomMargin += navBarHeight
		view.requestLayout()
	}

	/**
	 * An equal gap of [spacing] around the items of a list: half on each item side and half
	 * as list padding, so the outer edges get the same gap as between items.
	 */
	@JvmStatic
	fun setSpacing(spacing: Int, recyclerView: RecyclerView?) {
		recyclerView ?: return
		// Example: a spacing of 16 gives 8 of list padding and 8 of offset on each item side. Two
		// neighbours are then 16 apart, and the outer edges also get 8 + 8. An odd spacing loses a
		// pixel to integer division, so 15 gives 7 and 7.
		val half = spacing / 2
		recyclerView.setPadding(half, half, half, half)
		// Turning off clipToPadding lets items scroll through the padding instead of being cut at
		// its edge.
		recyclerView.clipToPadding = false
		setItemOffsets(recyclerView, half, half)
	}

	@JvmStatic
	fun applySpacing(spacing: Int, recyclerView: RecyclerView?) {
		recyclerView ?: return
		setSpacing(spacing, recyclerView)
	}

	/** Like [setSpacing], horizontally only. */
	@JvmStatic
	fun setHorizontalSpacing(spacing: Int, recyclerView: RecyclerView?) {
		recyclerView ?: return
		val half = spacing / 2
		recyclerView.setPadding(half, recyclerView.paddingTop, half, recyclerView.paddingBottom)
		recyclerView.clipToPadding = false
		setItemOffsets(recyclerView, half, 0)
	}

	@JvmStatic
	fun setRecyclerOffset(offset: Int, recyclerView: RecyclerView?) {
		recyclerView ?: return
		// Doubling the offset makes the half inside setHorizontalSpacing equal to the offset
		// given.
		setHorizontalSpacing(offset * 2, recyclerView)
	}

	private fun setItemOffsets(recyclerView: RecyclerView, horizontal: Int, vertical: Int) {
		// Every existing decoration is removed first, so repeated calls do not stack offsets. This
		// also drops decorations added elsewhere.
		while (recyclerView.itemDecorationCount > 0) {
			recyclerView.removeItemDecorationAt(0)
		}
		recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
			override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
				outRect.set(horizontal, vertical, horizontal, vertical)
			}
		})
	}

	@JvmStatic
	fun disableItemAnimations(recyclerView: RecyclerView) = recyclerView.disableItemAnimations()

	/** A list without change animations, so rows that update often do not flicker. */
	@JvmStatic
	fun setupRecyclerView(recyclerView: RecyclerView) {
		// Fixed size tells the list that adapter changes do not change its own size, so it can
		// skip a full relayout on item changes.
		recyclerView.setHasFixedSize(true)
		recyclerView.disableItemAnimations()
	}

	@JvmStatic
	fun forEachViewHolder(recyclerView: RecyclerView, action: (RecyclerView.ViewHolder) -> Unit) =
		recyclerView.forEachChildViewHolder(action)

	@JvmStatic
	fun forEachHolder(recyclerView: RecyclerView, action: (RecyclerView.ViewHolder) -> Unit) =
		recyclerView.forEachChildViewHolder(action)

	/** Calls [onAttached] with each child view when it is attached to the list. */
	@JvmStatic
	fun setOnChildAttachListener(recyclerView: RecyclerView, onAttached: (View) -> Unit) {
		recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
			override fun onChildViewAttachedToWindow(view: View) = onAttached(view)
			override fun onChildViewDetachedFromWindow(view: View) {}
		})
	}

	/** Runs [action] after each click on the view, besides what its click listener does. */
	@JvmStatic
	fun <T : View> addOnClickAction(view: T, action: T.() -> Unit) {
		// Replaces any touch listener on the view. Returning false lets the view still handle the
		// event. The action runs on ACTION_UP and is posted, so it runs on a later pass of the
		// main thread queue, after the current touch event is handled.
		view.setOnTouchListener { v, event ->
			if (event.actionMasked == android.view.MotionEvent.ACTION_UP) {
				v.post { view.action() }
			}
			false
		}
	}

	@JvmStatic
	fun refreshLayout(view: View?) {
		view ?: return
		// requestLayout redoes measuring and layout; invalidate redraws even when the size does
		// not change.
		view.requestLayout()
		view.invalidate()
	}

	/** Back to the plain state: visible, opaque, not scaled or moved. */
	@JvmStatic
	fun resetView(view: View?) {
		view ?: return
		view.visibility = View.VISIBLE
		view.alpha = 1f
		view.scaleX = 1f
		view.scaleY = 1f
		view.translationX = 0f
		view.translationY = 0f
	}

	@JvmStatic
	fun setItemBackground(resId: Int, view: View?) {
		view ?: return
		view.setBackgroundResource(resId)
	}

	/** Dims the view in night mode, so bright pictures do not glare. */
	@JvmStatic
	fun applyNightMode(view: View?) {
		view ?: return
		// Night mode shows the view at 80% opacity; otherwise it returns to full opacity.
		view.alpha = if (ErrorReportSender.isNightMode()) 0.8f else 1f
	}

	// ---- text ----

	@JvmStatic
	fun getCompoundDrawables(textView: TextView): Array<Drawable> =
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) textView.compoundDrawablesRelative else textView.compoundDrawables

	@JvmStatic
	fun compoundDrawablesOf(textView: TextView): Array<Drawable?> = textView.compoundDrawablesCompat

	@JvmStatic
	fun setDrawables(textView: TextView, start: Drawable?, end: Drawable?) =
		textView.setCompoundDrawablesRelativeCompat(start, end)

	@JvmStatic
	fun setHorizontalDrawables(textView: TextView, start: Drawable?, end: Drawable?) =
		textView.setCompoundDrawablesRelativeCompat(start, end)

	/**
	 * Uses absolute left and right drawables, which are not mirrored in right-to-left layouts.
	 */
	@JvmStatic
	fun setLeftRightDrawables(textView: TextView, left: Drawable?, right: Drawable?) =
		textView.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null)

	@JvmStatic
	fun setStartDrawable(textView: TextView, start: Drawable?, end: Drawable?) =
		textView.setCompoundDrawablesRelativeCompat(start, end)

	@JvmStatic
	fun setTextSizePx(px: Int, textView: TextView?) {
		textView ?: return
		// The size is in raw pixels, so no sp or density scaling is applied.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
	}

	@JvmStatic
	fun setTextSize(px: Int, textView: TextView?) {
		textView ?: return
		setTextSizePx(px, textView)
	}

	@JvmStatic
	fun applyDimension(px: Int, textView: TextView?) {
		textView ?: return
		setTextSizePx(px, textView)
	}

	/** Card title on tablets: the card text size [px], bold. */
	@JvmStatic
	fun applyTitleStyle(px: Int, textView: TextView?) {
		textView ?: return
		setTextSizePx(px, textView)
		// Fake bold draws a synthetic bold on the current typeface, with no bold font needed.
		textView.paint.isFakeBoldText = true
	}

	/** The "more" link of a card on tablets: the same text size as the title. */
	@JvmStatic
	fun applyMoreStyle(px: Int, textView: TextView?) {
		textView ?: return
		setTextSizePx(px, textView)
	}

	/** Scales the text size by [scale]. */
	@JvmStatic
	fun setTextScale(textView: TextView?, scale: Float) {
		textView ?: return
		// textSize is already in pixels, so the scale compounds. Example: 30 px times 1.2 gives 36
		// px, and a second call gives 43.2 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize * scale)
	}

	@JvmStatic
	fun setTextWidth(width: Int, textView: TextView?) {
		textView ?: return
		setWidth(width, textView)
	}

	/** Caps the text's width at [maxWidth]. */
	@JvmStatic
	fun fitWidth(maxWidth: Int, textView: TextView?) {
		textView ?: return
		textView.maxWidth = maxWidth
	}

	/** Height the text takes when laid out [width] pixels wide. */
	@JvmStatic
	fun getTextHeight(width: Int, textView: TextView): Int {
		// EXACTLY fixes the width and UNSPECIFIED lets the height grow, so the result covers every
		// wrapped line at that width.
		textView.measure(
			MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
			MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
		)
		return textView.measuredHeight
	}

	@JvmStatic
	fun measureTextHeight(width: Int, textView: TextView): Int = getTextHeight(width, textView)

	/** Text as stored: trimmed, with runs of white space made one space. */
	@JvmStatic
	fun sanitize(text: String?): String = text?.trim()?.replace(Regex("\\s+"), " ") ?: ""

	// ---- images ----

	/** Stops a pending load and empties the image, before the view is reused. */
	@JvmStatic
	fun clearView(imageView: ImageView?) {
		imageView ?: return
		// Glide cancels any pending request on the view and releases its resource before the
		// drawable is emptied.
		Glide.with(imageView).clear(imageView)
		imageView.setImageDrawable(null)
	}

	@JvmStatic
	fun initImageView(imageView: ImageView?) {
		imageView ?: return
		imageView.scaleType = ImageView.ScaleType.CENTER_CROP
	}

	@JvmStatic
	fun prepareImageView(imageView: ImageView?) {
		imageView ?: return
		clearView(imageView)
	}

	/** While [loading], the picture is hidden (INVISIBLE) so the loading indicator shows. */
	@JvmStatic
	fun setLoading(imageView: ImageView?, loading: Boolean) {
		imageView ?: return
		// INVISIBLE keeps the image's space, so the layout does not jump when loading ends.
		setVisibleOrInvisible(imageView, !loading)
	}

	// ---- app bar, dialogs, clicks ----

	/** Lets the app bar collapse with scrolling only when [enabled]. */
	@JvmStatic
	fun setAppBarEnabled(appBarLayout: AppBarLayout?, enabled: Boolean) {
		appBarLayout ?: return
		setToolbarScrollable(appBarLayout, enabled)
	}

	/** True when the top activity can still show a dialog. */
	@JvmStatic
	fun canShowDialog(): Boolean {
		val activity: Activity? = ActivityUtils.getTopActivity()
		// A finishing or destroyed activity cannot host a new dialog window.
		return activity != null && !activity.isFinishing && !activity.isDestroyed
	}

	/** True once at least a second passed since the last accepted click (see isDebounceElapsed). */
	@JvmStatic
	fun isClickAllowed(): Boolean = isDebounceElapsed()

	@JvmStatic
	fun isClickEnabled(): Boolean = isDebounceElapsed()

	@JvmStatic
	fun isActionAllowed(): Boolean = isDebounceElapsed()

	@JvmStatic
	fun isValidClick(): Boolean = isDebounceElapsed()

	@JvmStatic
	fun isNetworkAvailable(): Boolean = NetworkUtils2.isNetworkAvailable()

	@JvmStatic
	fun isTablet(): Boolean = App.instance.isTablet()

	/** Shows [snackbarUtils] with a custom content: the message and an action button. */
	@JvmStatic
	fun showWithAction(snackbarUtils: SnackbarUtils, msg: String?, btnText: String?, listener: View.OnClickListener) {
		// The snackbar is shown first, so that showSnackbar finds a snackbar view to attach the
		// custom body to.
		snackbarUtils.setDuration(BaseTransientBottomBar.LENGTH_LONG).show()
		showSnackbar(snackbarUtils, msg, btnText, listener)
	}
}
