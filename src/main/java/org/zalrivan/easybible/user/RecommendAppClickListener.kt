/*
 * Opens a tapped recommended app. It launches the app by its package id when the app is installed,
 * and otherwise opens its url in a custom tab. In both cases it then logs the click with code 3
 * and the app name.
 */
package org.zalrivan.easybible.user

import android.text.TextUtils
import android.view.View
import app.analytics.EventTracker
import app.analytics.WebTabLauncher
import com.blankj.utilcode.util.AppUtils
import org.zalrivan.easybible.api.entity.RecommendApp
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class RecommendAppClickListener(private val adapter: RecommendAppAdapter, private val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        // The item is looked up by the holder's layout position at click time, not the position it
        // had when bound.
        val data = adapter.currentList[holder.layoutPosition] as RecommendApp
        // An installed app is opened; otherwise its page opens in the browser.
        val packageName = if (AppUtils.isAppInstalled(data.appId)) data.appId else null
        if (TextUtils.isEmpty(packageName)) {
            WebTabLauncher.openCustomTab(data.url)
        } else {
            val appId = data.appId
            AppUtils.launchApp(appId)
        }
        EventTracker.trackAboutClick(3, data.name)
    }

}
