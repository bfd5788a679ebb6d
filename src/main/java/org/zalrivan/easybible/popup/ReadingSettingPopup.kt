/*
 * Reading-settings panel shown as a ThreeDotPopup that also implements ReadSettingsFragment, so
 * the interface's logic runs against the popup's content view. Construction sets the width to
 * 375dp, shows the handle on tablets, pads a FrameLayout root and rounds the content corners, and
 * only then calls bind. Closing goes through releaseFontAndDismiss, which stops font-download
 * observation on the top activity before dismissing.
 */
package org.zalrivan.easybible.popup

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.annotation.IdRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import app.analytics.ViewUtils

import carbon.widget.FrameLayout

import com.blankj.utilcode.util.ActivityUtils

import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.easyread.readsetting.MultiActionClickListener
import org.zalrivan.easybible.easyread.readsetting.ReadSettingsFragment
import org.zalrivan.easybible.util.font.FontDownloadManager

import razerdp.custom.ThreeDotPopup

class ReadingSettingPopup(context: Context) : ThreeDotPopup(context), ReadSettingsFragment {

    override fun getLayoutResId(): Int = R.layout.fragment_read_settings

    private val viewCache = mutableMapOf<Int, View>()
    @JvmField
    val contentView: View = getContentView()
    fun findCachedView(@IdRes id: Int): View? {
        return viewCache.getOrPut(id) { contentView.findViewById(id) ?: return null }
    }

    init {
        // 375dp converted to px
        val popupContext = getContext()
        // For example, density 2.0 gives 375 × 2 + 0.5 = 750.5, which truncates to 750 px. The 0.5
        // rounds to nearest, and without a context the raw 375 is used.
        val peekHeight = (if (popupContext != null) 375F * popupContext.resources.displayMetrics.density + 0.5F else 375F).toInt()
        if (peekHeight != 0) {
            setWidth(peekHeight)
        }

        if (App.instance.isTablet()) {
            ViewUtils.setVisible(findCachedView(R.id.fl_handle) as FrameLayout, true)
        }
        val root = getContentView()
        if (root is FrameLayout) {
            // 16dp converted to px
            val paddingContext = getContext()
            // At density 3.0 this is 16 × 3 + 0.5 = 48.5, which truncates to 48 px of vertical
            // padding.
            val verticalPadding = (if (paddingContext != null) 16F * paddingContext.resources.displayMetrics.density + 0.5F else 16F).toInt()
            ViewUtils.setVerticalPadding(verticalPadding, root)
        }
        (findCachedView(R.id.fl_content) as FrameLayout).cornerRadius = 8 * context.resources.displayMetrics.density
        // Called after the sizing and styling above, so binding sees the finished content view.
        bind(contentView, false, null)
    }

    /**
     * Gives ReadSettingsFragment code that calls getView the popup's own root.
     */
    override fun getView(): View? = getContentView()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super<ReadSettingsFragment>.onStateChanged(source, event)
    }

    override fun onPageChanged() {

    }

    override fun releaseFontAndDismiss() {
        // Any exception while unobserving is printed and swallowed, including a ClassCastException
        // from a top activity that isn't a LifecycleOwner, so dismiss still runs.
        try {
            val activity: Activity? = ActivityUtils.getTopActivity()
            if (activity != null) {
                FontDownloadManager.unobserve(activity as LifecycleOwner)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dismiss(false)
    }

    override fun bindHandleClick() {
        // If the layout has no fl_handle, the safe calls leave it unbound instead of failing.
        getView()?.findViewById<FrameLayout>(R.id.fl_handle)?.setOnClickListener(MultiActionClickListener(this, 0))
    }

    override fun onCloseRequested() {
        releaseFontAndDismiss()
    }

    override fun onResume() {
        super<ReadSettingsFragment>.onResume()
    }

}
