package app.ui.listener

import android.view.Display
import androidx.core.widget.NestedScrollView
import org.zalrivan.easybible.easyread.detail.BaseDetailActivity
import u4.Logger

/**
 * Each callback casts owner to a different type, so owner must match the interface method being
 * called.
 */
@Suppress("UNCHECKED_CAST")
class ViewCallbackAdapter(val owner: Any) :
    FrameReleaseHelper.SurfaceListener.RefreshRateListener, NestedScrollView.OnScrollChangeListener {

    override fun onRefreshRateChanged(display: Display?) {
        val self = owner as FrameReleaseHelper
        val refreshRate = display?.refreshRate?.toDouble()
        if (refreshRate != null) {
            // Nanoseconds per frame. For example, 60 Hz gives 16,666,666, and the 80% threshold is
            // 13,333,332.
            self.frameInterval = (1_000_000_000 / refreshRate).toLong()
            self.frameThreshold = self.frameInterval * 80L / 100L
        } else {
            Logger.warn()
            // With no display rate, both fields get the same negative value.
            self.frameInterval = -0x7fffffffffffffffL
            self.frameThreshold = -0x7fffffffffffffffL
        }
    }

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val self = owner as BaseDetailActivity
        self.updateToolbarPosition()
        self.onBindHook()
    }
}
