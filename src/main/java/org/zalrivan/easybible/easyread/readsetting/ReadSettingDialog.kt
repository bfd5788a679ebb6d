/*
 * Shows the reading settings as a transparent, undimmed bottom sheet and hands its content view
 * and sheet behavior to the shared ReadSettingsFragment logic. The constructor inflates the
 * layout, sets the peek height and registers a callback that dismisses the dialog when the sheet
 * is swiped hidden. onCreate later widens the window on tablets. Resume and lifecycle calls are
 * forwarded to the interface's onResumeFunc and onStateChangedFunc. Dismissing first detaches the
 * top activity from FontDownloadManager.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.analytics.ErrorReportSender
import app.analytics.ViewUtils
import carbon.widget.FrameLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.util.font.FontDownloadManager

class ReadSettingDialog constructor(context: Context, themeResId: Int) :
    BottomSheetDialog(context, themeResId),
    ReadSettingsFragment {
    /**
     * Declared above the init block, so it is already inflated when init passes it to
     * setContentView and onViewCreated.
     */
    private val contentView: ViewGroup =
        LayoutInflater.from(context).inflate(R.layout.fragment_read_settings, null) as ViewGroup
    override fun showHandleClicked() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On tablets the window is fixed at 496 dp wide, which is 992 px at density 2.0.
        if (App.instance.isTablet()) {
            window?.attributes = window?.attributes?.apply {
                width = DensityUtils.dpToPx(496f)
            }
        }
    }

    init {
        this.setContentView(contentView)
        this.window?.setDimAmount(0.0f)
        BarUtils.setStatusBarLightMode(window!!, !ErrorReportSender.isNightMode())
        val bottomSheetInternal =
            this.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheetInternal?.setBackgroundColor(Color.TRANSPARENT)
        var sheetBehavior: BottomSheetBehavior<View>? = null
        if (bottomSheetInternal != null) {
            sheetBehavior = BottomSheetBehavior.from(bottomSheetInternal)
            // Peek height is 306 dp on phones and 310 dp otherwise, scaled by screen density: 306
            // at density 3.0 gives 918 px.
            sheetBehavior.peekHeight =
                ((if (App.instance.isPhone()) 306 else 310) * context.resources.displayMetrics.density).toInt()
            sheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // After dismissing, the sheet is put back to collapsed so it is not still
                    // hidden if this dialog is shown again.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                        BottomSheetBehavior.from(bottomSheet)
                            .setState(BottomSheetBehavior.STATE_COLLAPSED)
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
        // On tablets both line-spacing icons are resized to 48 dp. They are looked up with
        // non-null assertions, so the layout must contain both ids.
        if (App.instance.isTablet()) {
            var imageView = findViewById<ImageView>(R.id.iv_line_spacing_normal)!!
            ViewUtils.setViewSize(
                (48 * context.resources.displayMetrics.density).toInt(),
                imageView,
            )
            imageView = findViewById<ImageView>(R.id.iv_line_spacing_small)!!
            ViewUtils.setViewSize(
                (48 * context.resources.displayMetrics.density).toInt(),
                imageView,
            )
        }
        // Runs last so the shared setup gets the final content view. The behavior passed here
        // stays null when the sheet container was not found.
        onViewCreated(contentView, true, sheetBehavior)
    }

    override fun initHandleListener() {
        getView()?.let {
            val handle: FrameLayout? = it.findViewById(R.id.fl_handle)
            handle?.setOnClickListener { showHandleClicked() }
        }
    }

    override fun applyThemeColor() {
        this.window?.let { BarUtils.setStatusBarLightMode(it, !ErrorReportSender.isNightMode()) }
    }

    override fun getView(): View {
        return contentView
    }

    /**
     * The top activity is cast to LifecycleOwner. Any exception from the lookup or the cast is
     * caught and printed, so super.dismiss always runs.
     */
    override fun dismiss() {
        try {
            ActivityUtils.getTopActivity()?.let {
                FontDownloadManager.unobserve((it as LifecycleOwner))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.dismiss()
    }

    override fun onResume() {
        onResumeFunc()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        onStateChangedFunc(source, event)
    }
}
