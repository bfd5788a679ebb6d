/*
 * Handles the more/back button of two screens, chosen by kind. With kind 0, it shows the Bible
 * page's more-options popup anchored on the clicked view. With any other value, it calls
 * VersionCompareActivity.onBackPressed. The popup is built on first use and cached in the
 * fragment's bibleMorePopup field, so later clicks reuse it and its listeners.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import dialog.OnEditClickListener
import org.zalrivan.easybible.R
import org.zalrivan.easybible.more.MoreClickListener
import org.zalrivan.easybible.view.EditClickListener
import org.zalrivan.easybible.viewbible.versionCompare.VersionCompareActivity
import ui.animation.OnDoneClickListener
import app.analytics.DeviceUtils

class BackClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val vbf = target as ViewBibleFragment
                if (vbf.bibleMorePopup == null) {
                    vbf.bibleMorePopup = MenuBibleMorePopup(vbf.requireContext()).apply {
                        // The reading-settings entry gets a listener here only when
                        // DeviceUtils.isRestricted is false.
                        if (!DeviceUtils.isRestricted) {
                            findViewById<View>(R.id.action_reading_settings)
                                .setOnClickListener(ReadingSettingsClickListener(this, vbf, v))
                        }
                        findViewById<View>(R.id.action_browser).setOnClickListener(MoreClickListener(this, 1))
                        findViewById<View>(R.id.action_read_mode).setOnClickListener(OnEditClickListener(this, 2))
                        findViewById<View>(R.id.action_edit_labels).setOnClickListener(EditClickListener(vbf, 2))
                        findViewById<View>(R.id.action_plus_mode).setOnClickListener(OnDoneClickListener(vbf, 2))
                    }
                }
                // Shown on every click and anchored to the clicked view, which
                // ReadingSettingsClickListener also keeps as its anchor.
                vbf.bibleMorePopup!!.showPopupWindow(v)
            }
            else -> {
                val vca = target as VersionCompareActivity
                vca.onBackPressed()
            }
        }
    }
}
