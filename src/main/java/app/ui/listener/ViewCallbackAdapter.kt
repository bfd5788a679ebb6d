package app.ui.listener

import androidx.core.widget.NestedScrollView
import org.zalrivan.easybible.easyread.detail.BaseDetailActivity

/**
 * Scrolling a detail page moves its toolbar along; owner must be the BaseDetailActivity.
 */
@Suppress("UNCHECKED_CAST")
class ViewCallbackAdapter(val owner: Any) : NestedScrollView.OnScrollChangeListener {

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
