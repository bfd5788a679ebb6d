/*
 * Shares the title and content as one text, joined by a newline.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import app.analytics.ViewUtils

class ShareTextClickListener(private val title: CharSequence, private val content:CharSequence) : View.OnClickListener {
    override fun onClick(v:View) {
        ViewUtils.shareText(title.toString() + "\n" + content)
    }
}
