/*
 * Dialog button callback that removes one collected item. It finds the first running
 * CollectionListActivity, deletes the item through CollectionDao, drops it from the article or
 * video list at the given position, refreshes that fragment and notifies its adapter, then asks
 * ApiManager to fetch the post. If no such activity is running, nothing happens at all, not even
 * the store deletion.
 */
package org.zalrivan.easybible.easyread.detail

import android.content.DialogInterface
import app.dao.CollectionDao
import com.blankj.utilcode.util.ActivityUtils
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.user.CollectionListActivity

class CollectionRemoveListener(private val collectionId: Int, private val position: Int, private val type: String) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        for (activity in ActivityUtils.getActivityList()) {
            if (activity is CollectionListActivity) {
                with(activity) {
                    CollectionDao.deleteOrFlagForSync(collectionId)
                    // Only the exact string "article" selects the article list; any other type
                    // string goes to the video list.
                    if (type == "article") {
                        // position must lie within the list, because removeAt throws
                        // IndexOutOfBoundsException otherwise.
                        articleList.removeAt(position)
                        articleFragment.setData(articleList)
                        articleFragment.adapter.notifyItemRemoved(position)
                    } else {
                        videoList.removeAt(position)
                        videoFragment.setData(videoList)
                        videoFragment.adapter.notifyItemRemoved(position)
                    }
                    ApiManager.getInstance().fetchPost(collectionId)
                }
                // Stopping at the first match removes the item exactly once.
                break
            }
        }
    }
}
