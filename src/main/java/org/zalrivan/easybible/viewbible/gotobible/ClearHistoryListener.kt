/*
 * Dialog button handler that deletes every stored reading-history row for any button pressed, then
 * has the owning history page show its empty state and disable deletion.
 */
package org.zalrivan.easybible.viewbible.gotobible

import android.content.DialogInterface
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.storage.AskDb

class ClearHistoryListener(private val owner: HistoryFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        AskDb.getInstance(App.instance).viewBibleHistoryDao().deletAll()
        owner.updateEmptyState()
        owner.updateDeleteButton()
    }

}
