/*
 * On tap, removes its version from the adapter list, animates the removal at the old index, and
 * deletes the matching database row by versionId.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.view.View
import org.zalrivan.easybible.entity.VersionsCompare
import org.zalrivan.easybible.storage.AskDb

class DeleteVersionClickListener(
        private val adapter: VersionCompareAdapter,
        private val item: VersionsCompare
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val index = adapter.versions.indexOf(item)
        // A negative index means the item is already gone, so nothing runs.
        if (index >= 0) {
            adapter.versions.remove(item)
            adapter.notifyItemRemoved(index)
            AskDb.getDefault().versionsCompareDao().deleteById(item.versionId)
        }
    }
}
