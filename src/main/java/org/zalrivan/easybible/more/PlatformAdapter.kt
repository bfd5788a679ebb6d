package org.zalrivan.easybible.more

import androidx.appcompat.widget.SwitchCompat

import app.analytics.DeviceUtils
import app.analytics.ViewUtils

import org.zalrivan.easybible.R
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.lorsavan.livechat.PlatformBean

import org.zalrivan.easybible.base.adapter.BaseViewHolder

class PlatformAdapter(
    list: List<PlatformBean>,
    val activity: ChatPrivacyActivity
) : BaseListAdapter<PlatformBean>(list) {
    override fun getItemLayoutId(): Int {
        return R.layout.item_platform
    }

    /**
     * The old listener is cleared and the new one set after isChecked, so restoring the stored state while binding never
     * writes back to the log.
     */
    override fun convert(holder: BaseViewHolder?, item: PlatformBean) {
        val switchCompat = holder!!.containerView.findViewById<SwitchCompat>(R.id.switch_compat)
        switchCompat.text = item.name
        switchCompat.setOnCheckedChangeListener(null)
        // A platform with no stored value shows as off.
        switchCompat.isChecked = activity.log.getBoolean(item.platform, false)
        switchCompat.setOnCheckedChangeListener(PlatformCheckListener(activity, item))
        // Tablets get extra horizontal padding on each row.
        if (DeviceUtils.isTablet) {
            ViewUtils.setHorizontalPadding(
                activity.resources.getDimension(R.dimen.list_item_horizontal_padding).toInt(), holder.itemView
            )
        }
    }
}
