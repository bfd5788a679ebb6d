/*
 * Click handler where type 0 treats target as AppSettingsActivity, opens PrivacyActivity and logs
 * settings click 3. Any other type treats target as FindPwd1Fragment and has it send a reset code.
 */
package org.zalrivan.easybible.more

import android.content.Intent
import android.view.View
import app.analytics.EventTracker
import org.zalrivan.easybible.user.FindPwd1Fragment

class SettingsClickListener(private val target: Any, private val type: Int): View.OnClickListener {
    override fun onClick(v: View) {
        when(type) {
            0 -> {
                val value = target as AppSettingsActivity
                value.startActivity(Intent(value, PrivacyActivity::class.java))
				EventTracker.trackSettingsClick(3)
            }
            else -> {
                val value = target as FindPwd1Fragment
                FindPwd1Fragment.sendResetCode(value)
            }
        }
    }


}
