/*
 * On dismiss, reloads the activity's versions when the id list from the database differs from
 * mVersionIdList; cancel does nothing.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.content.DialogInterface
import org.zalrivan.easybible.storage.AskDb

/**
 * 关闭对话框时检查版本列表，有变化则刷新
 */
class SaveOnDismissListener(private val activity: VersionCompareActivity) : DialogInterface {
    override fun cancel() {

    }

    override fun dismiss() {
        // Lists compare element by element in order, so a reorder alone also counts as a change.
        val versionsChanged = AskDb.getDefault().versionsCompareDao().getAllIds() != activity.mVersionIdList
        if (versionsChanged) {
            activity.loadVersions()
        }
    }
}
