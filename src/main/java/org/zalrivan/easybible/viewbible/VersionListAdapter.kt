/*
 * Lists versions under a header row and decides what a tap on a version does. handleItemClick
 * chooses by the version's type and status. It cancels a running download, starts a download,
 * toggles the version among the compared versions, or records and returns the chosen version.
 * Changes to a row's look are handed to the version list through runOnView, as lambdas from the
 * top-level functions that set the status and redraw the row found by versionId. The click path
 * shares VersionDownloadManager's activeDownloads and pendingVersions and the fragment's
 * compareVersions, currentVersionIds and removedVersionIds.
 */
package org.zalrivan.easybible.viewbible

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.MarkerUtils
import app.analytics.ToastHelper
import extensions.applyLocaleFont
import extensions.getLocaleFontId
import extensions.getLocaleLabel
import extensions.getTypefaceFor
import common.logDebug
import common.runOnView
import diff.VersionDiffCalculator
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.entity.VersionsCompare
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.model.version.MVersionDb
import org.zalrivan.easybible.model.version.VersionHistory
import org.zalrivan.easybible.more.UseHelpClickListener
import org.zalrivan.easybible.util.BooleanPreference
import org.zalrivan.easybible.util.version.VersionDownloadManager
import org.zalrivan.easybible.view.LanguageUtils.currentLanguage
import download.DownloadTask
import download.DownloadTaskManager
import org.zalrivan.easybible.base.adapter.BaseViewHolder

/**
 * Index 0 of currentList is the header slot: it is fetched like any item but bound as the header.
 * Adapter positions therefore equal list indices, which positionOf relies on.
 */
class VersionListAdapter(
    private val fragment: ChooseVersionFragment,
    diff: VersionDiffCalculator
) : ListAdapter<MVersion, RecyclerView.ViewHolder>(diff) {

    companion object {
        /**
         * Branch order matters. A downloading database version is cancelled and an update or
         * preset one is downloaded. Only the remaining versions can be compared or selected.
         */
        @JvmStatic
        fun handleItemClick(version: MVersion, fragment: ChooseVersionFragment) {
            if (version is MVersionDb && version.status == MVersion.V_DOWNLOADING) {
                println("DownloadVersion 取消下载")
                // Running downloads are found by versionKey. When none is active, the pending
                // queue is still purged and the row is still reset.
                val downloadTask: DownloadTask? = VersionDownloadManager.activeDownloads[MarkerUtils.versionKey(version)]
                if (downloadTask != null) {
                    DownloadTaskManager.getInstance().cancel(downloadTask.id, MarkerUtils.versionFileName(version))
                    // downloadId goes back to 0 and the entry leaves activeDownloads, so a later
                    // click no longer finds this task.
                    version.downloadId = 0
                    VersionDownloadManager.activeDownloads.remove(MarkerUtils.versionKey(version))
                    logDebug("/n译本下载管理单个取消任务：${version.shortName}  ${MarkerUtils.versionFileName(version)}")
                }
                // Walking backwards lets removeAt drop matches without shifting indices not yet
                // visited. With pending [A, B, A] and version A, index 2 and then index 0 are
                // removed, leaving [B].
                for (i in VersionDownloadManager.pendingVersions.size - 1 downTo 0) {
                    val pendingVersion = VersionDownloadManager.pendingVersions[i]
                    if (MarkerUtils.versionKey(pendingVersion) == MarkerUtils.versionKey(version)) {
                        VersionDownloadManager.pendingVersions.removeAt(i) // 从队列取将该任务优先取消
                    }
                }
                // cancelDownloadVersion sets V_UPDATE when a data file exists and V_PRESET
                // otherwise, which are the two states the next branch downloads. It then redraws
                // the row only while the fragment is added.
                fragment.requireView().findViewById<RecyclerView>(R.id.rv_version).runOnView(cancelDownloadVersion(version, fragment))
            } else if (version is MVersionDb && (version.status == MVersion.V_UPDATE || version.status == MVersion.V_PRESET)) {
                if (version is MVersionDb) {
                    logDebug("开始下载: name:${version.shortName} fileName:${version.filename} dataFile:${version.hasDataFile()}")
                    // Only a true result marks the row V_DOWNLOADING and redraws it; on false the
                    // status stays as it was.
                    if (VersionDownloadManager.download(version, false)) {
                        fragment.requireView().findViewById<RecyclerView>(R.id.rv_version).runOnView(downloadVersionTask(version, fragment))
                    }
                }
            } else {
                // An unavailable version that is not a database version only raises a toast.
                // Unavailable database versions continue.
                if (version !is MVersionDb && MarkerUtils.isUnavailable(version)) {
                    ToastHelper.showToastById(R.string.未提供)
                    return
                }
                // A downloaded database version without its data file yields null. That blocks
                // selection below but not compare toggling, which uses version.
                val checkedVersion = if (version is MVersionDb && version.status == MVersion.V_DOWNLOADED && !version.hasDataFile()) {
                    null
                } else {
                    version
                }
                // 非添加模式则直接返回选择的版本
                if (fragment.addVersionMode) {
                    // In this mode, taps on the version currently being read do nothing.
                    if (version.versionId != fragment.currentVersionId) {
                        val currentVersionIds = fragment.currentVersionIds
                        // A version already in currentVersionIds is removed by id, and its row is
                        // redrawn with payload true.
                        if (currentVersionIds.contains(version.versionId)) {
                            val versionId = version.versionId
                            fragment.removeVersionById(versionId)
                            fragment.requireView().findViewById<RecyclerView>(R.id.rv_version)
                                .runOnView(notifyItemStateChange(version.versionId, true))
                        } else {
                            // The new entry's order is one past the highest versionOrder, so
                            // orders 1 and 2 give 3. With no compared versions nothing is added,
                            // yet the row is still redrawn with payload false.
                            val compareVersion = fragment.compareVersions.maxByOrNull { it.versionOrder }
                            if (compareVersion != null) {
                                fragment.compareVersions.add(
                                    VersionsCompare(
                                        version.versionId,
                                        version.locale,
                                        version.shortName,
                                        version.longName,
                                        compareVersion.versionOrder + 1
                                    )
                                )
                                currentVersionIds.add(version.versionId)
                                // Re-adding takes the id back out of removedVersionIds.
                                fragment.removedVersionIds.remove(version.versionId)
                            }
                            fragment.requireView().findViewById<RecyclerView>(R.id.rv_version)
                                .runOnView(notifyItemStateChange(version.versionId, false))
                        }
                    }
                } else {
                    if (checkedVersion != null) {
                        // Assigning false goes through the BooleanPreference delegate keyed
                        // "needAutoDownload".
                        var needAutoDownload by BooleanPreference(true, "needAutoDownload", "")
                        needAutoDownload = false
                        // The steps run in a fixed order. The dialog is dismissed first, then the
                        // version is saved to history and an analytics event is logged with the
                        // current language and short name. onVersionSelected is invoked last and
                        // may be null.
                        fragment.dismiss()
                        AppConfig.preferenceStore.saveVersionHistory(VersionHistory.from(checkedVersion))
                        val versionName = checkedVersion.shortName
                        App.instance.getFirebaseAnalytics().logEvent("读经选择的译本", Bundle().apply {
                            putString("语言", currentLanguage())
                            putString("译本名称", versionName)
                        })
                        fragment.onVersionSelected?.invoke(checkedVersion)
                    }
                }
            }
        }
    }

    /**
     * Position 0 is the header (type 0) and every other position is a version row (type 1),
     * matching the layouts chosen in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as BaseViewHolder
        val item = getItem(position)
        if (position == 0) {
            val tvTitle = holder.getView<TextView>(R.id.tv_title)
            if (tvTitle != null) {
                // The header title's font follows the fragment's current language tag, with the
                // flag set when that tag is "my".
                tvTitle.applyLocaleFont(fragment.currentLangTag.getLocaleFontId().getTypefaceFor(), fragment.currentLangTag == "my")
            }
            holder.itemView.setOnClickListener(ShowLocaleClickListener(fragment))
        } else {
            ChooseVersionFragment.bindVersionItem(holder, item, fragment)
            // Unavailable versions are drawn at half opacity but still get their click handlers.
            holder.containerView.findViewById<RelativeLayout>(R.id.rl_root)
                .setAlpha(if (MarkerUtils.isUnavailable(item)) 0.5f else 1f)
            holder.containerView.findViewById<TextView>(R.id.tv_version_lan)
                .text = item.locale.getLocaleLabel()
            // The name shows the long name followed by the short name in parentheses, so long name
            // X and short name Y give "X(Y)".
            holder.containerView.findViewById<TextView>(R.id.tv_version_name)
                .applyLocaleFont(
                    String.format("%s(%s)", item.longName, item.shortName),
                    item.locale == "my"
                )

            holder.containerView.findViewById<ImageView>(R.id.iv_info).setOnClickListener(
                VersionInfoClickListener(
                    item,
                    fragment
                )
            )

            // 防止重点击
            com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(
                arrayOf<View>(holder.containerView.findViewById<RelativeLayout>(R.id.rl_root)),
                750L,
                UseHelpClickListener(1, item, fragment)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.item_version_head else R.layout.item_version
        return fragment.VersionVH(BaseViewHolder.create(layout, parent))
    }

}

/** The row of a version in the list of the recycler view, or -1. */
private fun RecyclerView.positionOf(versionId: String): Int {
    // Returns -1 when the adapter is not a VersionListAdapter or no row has that versionId, and
    // callers then skip the redraw.
    val adapter = adapter as? VersionListAdapter ?: return -1
    return adapter.currentList.indexOfFirst { it.versionId == versionId }
}

/** Shows a version as downloading once its download has started. */
fun downloadVersionTask(version: MVersionDb, fragment: ChooseVersionFragment): (RecyclerView) -> Unit = { rv ->
    version.status = MVersion.V_DOWNLOADING
    val position = rv.positionOf(version.versionId)
    if (position >= 0 && fragment.isAdded) rv.adapter?.notifyItemChanged(position)
}

/** Shows a version as downloadable again after its download was cancelled. */
fun cancelDownloadVersion(version: MVersionDb, fragment: ChooseVersionFragment): (RecyclerView) -> Unit = { rv ->
    version.status = if (version.hasDataFile()) MVersion.V_UPDATE else MVersion.V_PRESET
    val position = rv.positionOf(version.versionId)
    if (position >= 0 && fragment.isAdded) rv.adapter?.notifyItemChanged(position)
}

/** Redraws the row of a version whose place among the compared versions changed. */
fun notifyItemStateChange(versionId: String, removed: Boolean): (RecyclerView) -> Unit = { rv ->
    val position = rv.positionOf(versionId)
    if (position >= 0) rv.adapter?.notifyItemChanged(position, removed)
}
