/*
 * Dispatches one click to one of three hosts chosen by action, casting t to the matching type, so
 * a mismatched t throws ClassCastException.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.preference.PreferenceManager
import android.view.View

import dialog.AppAlertDialogBuilder

import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.more.AppSettingsActivity
import org.zalrivan.easybible.more.CleanDataDialogListener
import org.zalrivan.easybible.user.UserModifyProfileActivity

class MultiActionClickListener(private val t: Any, private val action: Int) : View.OnClickListener {
  override fun onClick(v: View?) {
    // 0: read settings panel, 1: server switch in app settings, otherwise: profile editing
    when (action) {
      0 -> (t as ReadSettingsFragment).dismissPanel()
      1 -> {
        val activity = t as AppSettingsActivity
        val pref = PreferenceManager.getDefaultSharedPreferences(activity)
        // A missing serverType counts as "apptest". previousServerType becomes the other value, so
        // a stored "app" gives "apptest", and a stored or default "apptest" gives "app".
        val oldServer = pref.getString("serverType", "apptest")
        val initialized = App.appInitialized
        activity.previousServerType = if (oldServer == "apptest") {
          "app"
        } else {
          "apptest"
        }
        // The confirmation dialog runs CleanDataDialogListener on OK. Cancel has no listener, so
        // nothing changes.
        val dialog = AppAlertDialogBuilder(activity)
        dialog.setTitleText("是否切换到${activity.getServerName(false)}后台？切换后将会清理应用数据并重启。")
        dialog.setPositiveButtonResource(R.string.ok, CleanDataDialogListener(activity))
        dialog.setNegativeButtonResource(R.string.cancel, null)
        dialog.show()
      }
      else -> {
        val activity = t as UserModifyProfileActivity
        activity.onClick(v)
      }
    }
  }
}
