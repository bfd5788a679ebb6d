/*
 * Starts a font download from a dialog button. Only when FontDownloadManager.download reports true
 * does it put the row's status view into state 1, the state FontItemClickListener treats as
 * running, and the dialog is dismissed either way.
 */
package org.zalrivan.easybible.user

import android.content.DialogInterface
import android.view.View
import org.zalrivan.easybible.R
import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.util.font.FontDownloadManager
import org.zalrivan.easybible.view.DownloadStatusView

class FontDownloadConfirmListener(val font: Font, val view: View) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, p1: Int) {
        if (FontDownloadManager.download(font)) {
            view.apply {
                val view = findViewById<DownloadStatusView>(R.id.iv_status)
                view.setDownState(1)
            }
        }
        di.dismiss()
    }
}
