/*
 * Confirms deletion of a user image. An image with syncStatus 1 has its dao row and its local file
 * deleted, and any other image is only marked with syncStatus 2. In both cases its bitmap is
 * dropped from the activity's bitmapCache.
 */
package org.zalrivan.easybible.user

import android.content.DialogInterface
import com.blankj.utilcode.util.FileUtils
import org.zalrivan.easybible.api.entity.UserImage
import org.zalrivan.easybible.user.sync.SyncUserImageHelper

internal class DeleteImageListener(private val item: Any, private val activity: UserImageActivity)
    : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val image = item as UserImage
        if (image.syncStatus == 1) {
            SyncUserImageHelper.getUserImageDao().deleteImage(image)
            FileUtils.delete(SyncUserImageHelper.getImageFile(image.id))
        } else {
            SyncUserImageHelper.getUserImageDao().updateSyncStatus(image.id, 2)
        }
        activity.bitmapCache.remove(image.id)
    }
}
