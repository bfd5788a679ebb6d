package org.zalrivan.easybible.user

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import app.download.DownloadTask
import org.zalrivan.easybible.R

class DialogClickListener (private val compatFragment: Any, private val index: Int): DialogInterface.OnClickListener{

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(index) {
            0 -> {
                (compatFragment as EmailRegisterFragment).dismiss()
            }
            1 -> {
                (compatFragment as UserMessageActivity).apply {
                    if (selectedId != -1) {
                        val repository = messageRepository!!
                        val id = selectedId
                        val index = repository.messages.run {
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
                val task = compatFragment as DownloadTask?
                task?.reset()
                task?.start()
            }
        }
    }
}
