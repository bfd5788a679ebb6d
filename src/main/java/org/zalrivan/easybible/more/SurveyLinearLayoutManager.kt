/*
 * A vertical, non-reversed list layout. Its scrollToPosition puts the target item's top at the top
 * of the list with offset 0, instead of scrolling only far enough to show the item.
 */
package org.zalrivan.easybible.more

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical list of the survey pages; scrolling to a position brings that item to the top of the
 * list, so the next page of questions starts at the top.
 */
class SurveyLinearLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {
    override fun scrollToPosition(position: Int) {
        scrollToPositionWithOffset(position, 0)
    }
}
