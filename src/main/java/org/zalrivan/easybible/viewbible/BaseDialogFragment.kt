/*
 * Base for full-screen dialog fragments: it inflates the layout a subclass names, runs initView
 * and then loadData once the view exists, and gives subclasses a main-thread coroutine scope and a
 * per-view lookup cache. The fragment is itself the CoroutineScope, backed by MainScope.
 * onDestroyView cancels that scope's children and empties viewCache, so both last only as long as
 * one view tree. On phones, one status-bar-height view is inserted into the parent RelativeLayout,
 * guarded by a tag. On tablets, applyStatusBarFix watches the window's hidden height and reports
 * each change to a ClickForwarder. dismiss also calls onDismissListener and, in one narrow case,
 * resets the activity's content_root background.
 */
package org.zalrivan.easybible.viewbible

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import ui.base.BaseActivity
import com.blankj.utilcode.util.BarUtils
import app.analytics.ErrorReportSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.MainActivity
import app.analytics.ThemeUtils
import kotlin.coroutines.CoroutineContext

abstract class BaseDialogFragment : dialog.FullScreenFragment(), CoroutineScope {
    /**
     * Maps view ids to views found by findCachedViewById. It holds views of the current view tree
     * only and is emptied in onDestroyView.
     */
    @JvmField
    val viewCache = LinkedHashMap<Int, View?>()
    /**
     * Its dispatcher is the main thread, so coroutines launched from the fragment run on the UI
     * thread.
     */
    @JvmField
    val scope = MainScope()
    /**
     * Delegating to scope lets launch calls made on the fragment itself land in the same scope
     * that onDestroyView cancels.
     */
    final override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * Layout resource inflated by onCreateView; every subclass must supply it.
     */
    abstract fun getLayoutId(): Int

    /** The page name that page statistics record. */
    open fun getPageName(): String = javaClass.simpleName

    /** Told when the dialog is dismissed. */
    var onDismissListener: DialogInterface? = null

    /**
     * super.dismiss() runs first, then onDismissListener.dismiss() is called. The background reset
     * applies only when all of these hold: the host is MainActivity, the fragment is an
     * EditBMFragment or VerseNoteFragment, the device is not a tablet, and the API level is 21 or
     * 22. For example, the same fragment on API 23 only dismisses.
     */
    override fun dismiss() {
        super.dismiss()
        onDismissListener?.dismiss()
        if (activity is MainActivity && (this is EditBMFragment || this is VerseNoteFragment) && !isTablet) {
            if (Build.VERSION.SDK_INT in 21..22) {
                val contentRoot = (activity as BaseActivity).findViewById<View>(R.id.content_root)

                // Night mode takes the activity's status bar color; otherwise the current theme's
                // background color is used.
                val statusBarColor = if (ErrorReportSender.isNightMode()) {
                    (activity as BaseActivity).statusBarColor
                } else {
                    ThemeUtils.getBackgroundColor((activity as BaseActivity).theme)
                }

                // If content_root is not found, the ?. call does nothing.
                contentRoot?.setBackgroundColor(statusBarColor)
            }
        }
    }

    /**
     * Adds one view of height BarUtils.getStatusBarHeight() at the top of the parent RelativeLayout, on phones from
     * Lollipop up only.
     */
    final override fun onStatusBarInset(view: View) {
        if (!isTablet && ErrorReportSender.isAtLeastLollipop()) {
            (view.parent as? RelativeLayout)?.run {
                // The parent is tagged after the first insert, so a later call on the same parent
                // returns without adding a second bar view.
                if (getTag(R.id.fragContentContainer) == true) return

                // The bar gets the activity's status bar color only when the host is a
                // BaseActivity; otherwise it has no background set. The same resource id serves as
                // the bar's view id and as the parent's tag key.
                val fakeStatusBarView = View(this@BaseDialogFragment.context)
                if (activity is BaseActivity) {
                    fakeStatusBarView.setBackgroundColor((activity as BaseActivity).statusBarColor)
                }
                fakeStatusBarView.id = R.id.fragContentContainer
                // The plain ViewGroup.LayoutParams carry no RelativeLayout rules, so the bar spans
                // the full width at the parent's top-left.
                this@run.addView(
                    fakeStatusBarView, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        BarUtils.getStatusBarHeight()
                    )
                )
                setTag(R.id.fragContentContainer, true)
            }
        }
    }

    /** The view of that id in this fragment's view, found once and then kept until the view is destroyed. */
    open fun findCachedViewById(id: Int): View? {
        // Only non-null results are stored. A miss, or a call before the view exists, returns null
        // and is looked up again on the next call.
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    /**
     * Called from onDestroyView; an override that does not call super leaves views of the
     * destroyed tree in viewCache.
     */
    open fun clearCache() {
        viewCache.clear()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }


    /**
     * The scope's coroutines are cancelled and cached views are dropped, so nothing keeps the old view tree alive
     * after it is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Unlike cancel, cancelChildren leaves the scope's job active, so coroutines launched
        // after the view is recreated still run.
        scope.coroutineContext.cancelChildren()
        clearCache()
    }

    /**
     * This method is final, so subclasses hook in through initView and loadData. initView always
     * runs before loadData here, so loading code can rely on views already being set up.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        loadData()
    }

    open fun initView() {}

    open fun loadData() {}

    /**
     * Runs only on tablets. It clears FLAG_LAYOUT_NO_LIMITS if set, then registers a global layout
     * listener on the content frame. That listener calls onSoftInputChanged each time the hidden
     * window height differs from the last value seen.
     */
    fun applyStatusBarFix() {
        if (!App.instance.isTablet) return

        // Throws if the fragment is not attached to an activity.
        val activity = activity!!
        val softInputListener = ClickForwarder(this)
        val window = activity.window
        val winParams = window.attributes
        val bits = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        if ((winParams.flags and bits) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        val decorView = window.findViewById<FrameLayout>(android.R.id.content)
        // A one-element array serves as a mutable cell the listener updates. It starts with the
        // height at registration, so only later changes are reported. For example, it starts at 0;
        // when the keyboard opens the height is 800, so onSoftInputChanged(800) is called and the
        // cell becomes 800; later layouts at 800 report nothing.
        val visibleHeight = intArrayOf(decorViewInvisibleHeight(window))
        val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val height = decorViewInvisibleHeight(window)
            if (visibleHeight[0] != height) {
                softInputListener.onSoftInputChanged(height)
                visibleHeight[0] = height
            }
        }
        decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        // 以 -8 为 key 保存布局监听器
        decorView.setTag(-8, onGlobalLayoutListener)
    }

    /** The height of the window hidden below the visible frame, e.g. by the soft keyboard. */
    private fun decorViewInvisibleHeight(window: Window): Int {
        val decorView = window.decorView
        val outRect = Rect()
        decorView.getWindowVisibleDisplayFrame(outRect)
        // abs keeps the result non-negative. For example, a decor bottom of 2000 and a
        // visible-frame bottom of 1200 give 800; with nothing covering the window both are equal
        // and the result is 0.
        return Math.abs(decorView.bottom - outRect.bottom)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
