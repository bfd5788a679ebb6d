/*
 * Loads the activity's current post into its collection record and gives the record a flag if it
 * has none. It then stores the record and marks the collect icon as selected.
 */
package org.zalrivan.easybible.easyread.detail

import android.text.TextUtils
import android.widget.ImageView
import app.dao.CollectionDao
import org.zalrivan.easybible.R
import util.TaskRunner

/**
 * Runs after a sign-in from the login dialog of a video post: saves the post as collected and
 * selects the collection icon, as BaseDetailActivity's login callback does for articles.
 */
class CollectionClickCallback(private val activity: YouTubePlayerActivity) : () -> Unit {
    override fun invoke() {
        // Nothing happens while the post has not loaded yet.
        val post = activity.modeDetailData?.post ?: return
        activity.bindPost(post)
        // bindPost has just created collectionInfo if it was null, so the !! holds.
        if (TextUtils.isEmpty(activity.collectionInfo!!.flag)) {
            // An existing flag is kept; a new one is made only when the flag is empty.
            activity.collectionInfo!!.flag = TaskRunner.createTimestampedId()
        }
        CollectionDao.saveCollection(activity.collectionInfo)
        activity.findViewById<ImageView>(R.id.iv_collection)?.apply {
            setImageDrawable(activity.addIcon)
            isSelected = true
        }
    }
}
