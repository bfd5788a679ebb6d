/*
 * On dismiss, reads the saved version ids and hands them to
 * VersionEditActivity.checkVersionsChanged; cancel does nothing.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.content.DialogInterface
import org.zalrivan.easybible.storage.AskDb

/**
 * 关闭对话框时把当前版本列表交给 activity 检查
 */
class VersionEditDismissListener(private val activity: VersionEditActivity) : DialogInterface {
    override fun cancel() {

    }

    override fun dismiss() {
        val dao = AskDb.getDefault().versionsCompareDao()
        val versions = dao.getAllIds()
        VersionEditActivity.checkVersionsChanged(activity, versions)
    }
}
