/*
 * Click handler whose kind decides both the target's expected type and the action: 0 goes back in
 * a SurveyActivity, 1 saves the version choices of a ChooseVersionFragment, 2 opens reading
 * settings in a ViewBibleFragment, and any other value opens VersionEditActivity from a
 * VersionCompareActivity.
 */
package org.zalrivan.easybible.more

import android.content.Intent
import android.view.View
import app.analytics.EventTracker
import org.zalrivan.easybible.storage.AskDb
import org.zalrivan.easybible.viewbible.ChooseVersionFragment
import org.zalrivan.easybible.viewbible.ViewBibleFragment
import org.zalrivan.easybible.viewbible.versionCompare.VersionCompareActivity
import org.zalrivan.easybible.viewbible.versionCompare.VersionEditActivity
import org.zalrivan.easybible.util.BooleanPreference

class MultiActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        target as SurveyActivity
        target.onBackPressed()
      }
      1 -> {
        target as ChooseVersionFragment
        // Removed ids are deleted before the selected versions are inserted, so a version that
        // appears in both lists ends up stored.
        val versionsCompareDao = AskDb.getInstance().versionsCompareDao()
        versionsCompareDao.deleteByVersionIds(target.removedVersionIds)
        versionsCompareDao.insert(target.selectedVersions)
        // Stored preference: switch off the automatic download
        var needAutoDownload by BooleanPreference(true, "needAutoDownload", "")
        needAutoDownload = false

        // onDismissListener is cleared before dismiss, so dismiss callbacks do not reach it;
        // onLanguageListChanged then receives currentVersionIds.
        target.onDismissListener = null
        target.dismiss()
        target.onLanguageListChanged?.invoke(target.currentVersionIds)

      }
      2 -> {
        target as ViewBibleFragment
        target.showReadingSettings(view)
        EventTracker.trackReadingPageTap(0)
      }
      else -> {
        target as VersionCompareActivity
        // Request code 999 identifies this result when VersionCompareActivity receives it back.
        target.startActivityForResult(Intent(target, VersionEditActivity::class.java), 999)
      }
    }
  }
}
