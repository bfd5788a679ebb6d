/*
 * Dialog button callback that finishes YouTubePlayerActivity, whichever button index is pressed.
 */
package org.zalrivan.easybible.easyread.detail

import android.content.DialogInterface

class FinishOnClickListener(private val activity: YouTubePlayerActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        activity.finish()
    }
}
