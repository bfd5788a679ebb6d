/*
 * Runnable that, when run, passes true to setVisibleOrInvisible on the ll_page_font layout inside
 * the given panel.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.view.View
import app.analytics.setVisibleOrInvisible
import carbon.widget.LinearLayout
import org.zalrivan.easybible.R

class FontLayoutShowRunnable(val panel: View) : Runnable {
    override fun run() {
        panel.findViewById<LinearLayout>(R.id.ll_page_font).setVisibleOrInvisible(true)
    }
}
