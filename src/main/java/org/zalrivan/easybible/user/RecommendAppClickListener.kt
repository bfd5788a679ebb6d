package org.zalrivan.easybible.user

import android.text.TextUtils
import android.view.View
import app.analytics.EventTracker
import app.analytics.WebTabLauncher
import com.blankj.utilcode.util.b_2
import com.blankj.utilcode.util.h0_2
import com.blankj.utilcode.util.k0_2
import com.blankj.utilcode.util.l0_2
import org.zalrivan.easybible.api.entity.RecommendApp
import recycler.BaseViewHolder

class RecommendAppClickListener(private val adapter: RecommendAppAdapter, private val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val data = adapter.getItem(holder.layoutPosition) as RecommendApp
        val packageName = b_2.b(data.appId)
        if (TextUtils.isEmpty(packageName)) {
            WebTabLauncher.openCustomTab(data.url)
        } else {
            val appId = data.appId
            b_2.d(
                    if (k0_2.w.v) h0_2.a()
                    else l0_2.d() ?: h0_2.a(),
                    appId, packageName)
        }
        EventTracker.trackAboutClick(3, data.name)
    }

}
