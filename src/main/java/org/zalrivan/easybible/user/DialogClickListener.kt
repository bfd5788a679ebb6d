/*
 * Handles a dialog button press according to the index fixed at construction. Index 0 closes the
 * email registration fragment, index 1 deletes the selected user message, and any other index
 * restarts a download task. The first argument is cast to the type that the index expects, so
 * callers must pair each index with the right object.
 */
package org.zalrivan.easybible.user

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import download.DownloadTask
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.UserMessage

class DialogClickListener (private val compatFragment: Any, private val index: Int): DialogInterface.OnClickListener{

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(index) {
            0 -> {
                (compatFragment as EmailRegisterFragment).dismiss()
            }
            1 -> {
                (compatFragment as UserMessageActivity).apply {
                    // A selectedId of -1 means no message is selected, so nothing is deleted or
                    // hidden.
                    if (selectedId != -1) {
                        val repository = syncManager!!
                        val id = selectedId
                        // Scans every message for the selected id and yields -1 when none matches,
                        // which skips the list removal below.
                        val index = (repository.messages as ArrayList<UserMessage>).run {
                            var index = -1
                            for (message in this) {
                                if (message.id == id) {
                                    index = indexOf(message)
                                }
                            }
                            index
                        }
                        if (index != -1) {
                            repository.messages.removeAt(index)
                        }
                        // Update DB
                        if (repository.messageDatabase.deleteMessage(id)) {
                            adapter?.notifyDataSetChanged()
                        }
                        hideDetail()
                        findViewById<ImageView>(R.id.delete).visibility = View.GONE
                    }
                }
            }
            else -> {
                // A null argument turns both calls into no-ops.
                val task = compatFragment as DownloadTask?
                task?.reset()
                task?.start()
            }
        }
    }
}
