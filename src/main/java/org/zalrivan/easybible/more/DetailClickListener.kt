/*
 * Click handler whose type picks the action: 0 runs doData on a UseHelpDetailActivity, and any
 * other value finishes a VersionEditActivity.
 */
package org.zalrivan.easybible.more

import android.view.View
import org.zalrivan.easybible.viewbible.versionCompare.VersionEditActivity
import ui.base.BaseActivity

class DetailClickListener(private val target: BaseActivity, private val type: Int): View.OnClickListener {
    override fun onClick(v: View) {
        // target must match type, because each branch casts it and a mismatch throws
        // ClassCastException.
        when(type) {
            0 -> {
                val value = target as UseHelpDetailActivity
                value.doData()
            }
            else -> {
                val value = target as VersionEditActivity
                value.finish()
            }
        }
    }


}
