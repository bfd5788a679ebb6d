/*
 * Click handler whose type chooses among three actions. 0 opens a ReadSettingDialog over a
 * UseHelpDetailActivity, 1 starts BMListActivity from a ThreeDotPopup and logs the tap, and any
 * other value goes to VersionEditActivity's add-version handler.
 */
package org.zalrivan.easybible.more

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import app.analytics.EventTracker
import org.zalrivan.easybible.easyread.readsetting.ReadSettingDialog
import org.zalrivan.easybible.viewbible.BMListActivity
import org.zalrivan.easybible.viewbible.versionCompare.VersionEditActivity
import razerdp.custom.ThreeDotPopup

class MoreClickListener(private val target: Any, private val type: Int):View.OnClickListener {
    override fun onClick(v: View) {
        when(type) {
            0 -> {
                val value = target as UseHelpDetailActivity
                ReadSettingDialog(value, 0).show()
            }
            1 -> {
                // Within this branch the local target is the popup cast, and it shadows the
                // constructor property.
                val target = target as ThreeDotPopup
                ActivityUtils.startActivity(BMListActivity::class.java)
				EventTracker.trackReadingPageTap(3)
                target.dismiss(false)
            }
            else -> VersionEditActivity.onAddVersionClick(target as VersionEditActivity)
        }
    }


}
