/*
 * Deletes a downloaded database version when its delete control is clicked; any other MVersion
 * kind is only logged. The listener removes the version from the compare table and the Version
 * table, then refreshes the fragment's lists.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import common.logD
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.model.version.MVersionDb
import org.zalrivan.easybible.storage.AskDb
import org.zalrivan.easybible.viewbible.versionCompare.VersionsCompareDaoImpl
import java.io.File
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class DeleteVersionClickListener(
    val holder: BaseViewHolder,
    val version: MVersion,
    val fragment: ChooseVersionFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // This cast throws if the holder is not a VersionVH; vh is read only in the log line for
        // non-database versions.
        val vh = holder as ChooseVersionFragment.VersionVH
        if (version is MVersionDb) {
            if (fragment.addVersionMode) {
                fragment.removeVersionById(version.versionId)
            }
            (AskDb.getInstance().versionsCompareDao() as VersionsCompareDaoImpl).deleteById(version.versionId)
            val db = AppConfig.getDb()
            val presetName = version.getPresetName()
            val filename = version.filename
            val writableDatabase = db.helper.writableDatabase
            // Deletion is by preset_name first. It falls back to filename when there is no preset
            // name or when no row matched it.
            if (presetName == null || writableDatabase.delete("Version", "preset_name=?", arrayOf(presetName)) <= 0) {
                writableDatabase.delete("Version", "filename=?", arrayOf(filename))
            }
            // Runs after the Version row is gone, so the downloaded list no longer shows the
            // version and findPresetVersion sees the current state.
            fragment.refreshDownloadedVersions()
            if (fragment.findPresetVersion(version.getPresetName()) == null) {
                // 取消下架的推荐译本
                AppConfig.getDb().helper.writableDatabase.delete("version_history", " version_id =?", arrayOf(version.versionId))
                fragment.refreshVersionHistory()
                fragment.loadMVersions()
                (fragment.findCachedViewById(R.id.rv_version) as RecyclerView?)?.invalidateItemDecorations()
                logD("删除 下架的推荐译本 " + version.shortName)
            } else {
                // The data file is deleted only in this branch, where the version is still listed
                // as a preset.
                File(version.filename).delete()
                fragment.updateDeleteVersionVH(version)
                logD("删除 译本 " + version.shortName)
            }
        } else {
            logD("删除译本 type : ${version.javaClass.simpleName} i:${version.status} i-file:${version.hasDataFile()} h:${vh.version?.status}")
        }
    }
}
