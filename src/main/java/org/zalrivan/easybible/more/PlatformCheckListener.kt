/*
 * Stores each switch toggle in the activity's log under the platform key, which PlatformAdapter
 * reads back when binding.
 */
package org.zalrivan.easybible.more

import android.widget.CompoundButton

import org.lorsavan.livechat.PlatformBean

class PlatformCheckListener(
    val activity: ChatPrivacyActivity,
    val platformBean: PlatformBean
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.log.put(platformBean.platform, isChecked)
    }
}
