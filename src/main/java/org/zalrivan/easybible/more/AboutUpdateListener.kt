/*
 * Handles the two outcomes of a version check for AboutActivity: each callback first dismisses the
 * activity's loading dialog, then onUpdateRequired offers the update in a dialog built from the
 * checker's stored version name and update text, while onNoUpdate may show a custom toast.
 */
package org.zalrivan.easybible.more

import com.blankj.utilcode.util.ToastUtils
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ToastHelper
import dialog.AppAlertDialogBuilder
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppVersionChecker
import org.zalrivan.easybible.app.StartDialogCancelListener

class AboutUpdateListener(private val activity: AboutActivity): AppVersionChecker.VersionCheckListener{
  override fun onUpdateRequired() {
    activity.loadingDialog?.dismiss()
    activity.appUpdater.let { checker ->
      val dialogBuilder = AppAlertDialogBuilder(checker.activity).apply {
        setTitleText(ResourceUtils.getFormattedString(R.string.version_update_title, null, checker.versionNamePref))
        setMessageText(checker.updateInfoPref)
        setPositiveButtonText(ResourceUtils.getString(R.string.update, null), StartDialogCancelListener(checker))
        setNegativeButtonText(ResourceUtils.getString(R.string.cancel, null), null)
      }
      dialogBuilder.setCancelable(false).show()
    }
  }

  override fun onNoUpdate() {
    activity.loadingDialog?.dismiss()
    activity.appUpdater.let { checker ->
      if (checker.currentVersionCode >= checker.getMinVersionCode()) {
        val view = ToastHelper.createToastView(ResourceUtils.getString(R.string.latest_version, null), true)
        if (view != null) {
          ToastUtils.make().setNotUseSystemToast().show(view)
        }
      }
    }
  }
}
