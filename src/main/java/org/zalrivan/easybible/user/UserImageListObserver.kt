/*
 * Turns a user image list into adapter rows with date header strings between them, then updates
 * the loading layout's children to match.
 */
package org.zalrivan.easybible.user

import androidx.lifecycle.Observer
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.UserImage
import org.zalrivan.easybible.view.LoadingLayout
import app.analytics.DateFormatUtils

/**
 * Observer to update and display user image list
 */
class UserImageListObserver(private val activity: UserImageActivity): Observer<List<UserImage>> {
    override fun onChanged(newList: List<UserImage>) {
        val list = mutableListOf<Any>()
        newList.forEachIndexed { index, item ->
            val formattedDate = DateFormatUtils.formatDate(item.date.toLong())
            // A header is added before the first item and before each item whose formatted date
            // differs from the previous item's; dates formatting as A, A, B give [A, img0, img1,
            // B, img2], and equal dates that are not adjacent get a second header.
            if (index == 0 || DateFormatUtils.formatDate(
                    newList[index - 1].date.toLong()
                ) != formattedDate
            ) {
                list.add(formattedDate)
            }
            list.add(item)
        }
        activity.adapter.submitList(list)
        // An empty list shows the content child; a non-empty one shows the extra children only
        // when not all children are hidden.
        if (newList.isEmpty())
            activity.findViewById<LoadingLayout>(R.id.loading_layout).showContentChild()
        else {
            if (!activity.findViewById<LoadingLayout>(R.id.loading_layout).isAllChildrenHidden())
                activity.findViewById<LoadingLayout>(R.id.loading_layout).showExtraChildren()
        }
    }
}
