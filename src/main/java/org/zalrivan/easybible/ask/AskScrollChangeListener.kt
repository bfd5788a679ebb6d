/*
 * On each scroll of the NestedScrollView, moves the AskDetailActivity toolbar and recomputes
 * whether its chat views are visible.
 */
package org.zalrivan.easybible.ask

import androidx.core.widget.NestedScrollView

class AskScrollChangeListener(val my: AskDetailActivity) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        my.updateToolbarPosition()
        my.updateChatVisibility()
    }
}
