/*
 * Building the list takes two calls in order: initView reads the arguments, the chosen language
 * and the adapter, then loadData re-reads the downloaded and recently read versions from the
 * database and rebuilds the list. loadMVersions gives every row a status (current, online,
 * downloaded, update, preset) and shows the list twice. The first time it holds only what needs no
 * network. The second time it adds the online versions fetched in the background, but only if the
 * language has not changed meanwhile. In add mode, currentVersionIds and compareVersions hold the
 * picks, which bindVersionItem shows and removeVersionById edits.
 */
package org.zalrivan.easybible.viewbible

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitemex.dbt.model.Volume
import dbtapi.DbtRepository
import diff.VersionDiffCalculator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import org.zalrivan.easybible.config.VersionConfig
import org.zalrivan.easybible.entity.VersionsCompare
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.model.version.MVersionDBT
import org.zalrivan.easybible.model.version.MVersionDBTCache
import org.zalrivan.easybible.model.version.MVersionDb
import org.zalrivan.easybible.model.version.VersionHistory
import org.zalrivan.easybible.more.MultiActionClickListener
import org.zalrivan.easybible.storage.AskDb
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.view.VersionStatusView
import java.util.Locale

/**
 * Chooses the Bible version to read (or, in add mode, the versions to compare): a header with the
 * chosen language, the versions on the device, then the preset and online versions of that
 * language. Preset versions download on a tap; downloaded ones can be deleted.
 */
class ChooseVersionFragment : BaseDialogFragment() {

    /** Position 0 of the list: the language header. */
    private object Header : MVersion() {
        /**
         * The header has an empty id, no version and no data file. It is never in the local list,
         * so loadMVersions never sets its status.
         */
        override fun getVersionId() = ""
        override fun getVersion(): Version? = null
        override fun hasDataFile() = false
        override fun getActive() = false
    }

    inner class VersionVH(view: View) : BaseViewHolder(view) {
        /**
         * Set by bindVersionItem for every row bound with this holder type; null before that.
         */
        var version: MVersion? = null
    }

    /** Add mode: several versions are picked for comparing instead of one to read. */
    var addVersionMode = false
    /**
     * The version being read, from the arguments. Its row gets V_CURRENT and never shows a delete
     * button.
     */
    var currentVersionId = ""
    var currentVersionIds = ArrayList<String>()
    /**
     * Each id appears at most once; removeVersionById keeps it that way.
     */
    val removedVersionIds = ArrayList<String>()
    /**
     * Filled from versionsCompareDao only in add mode; otherwise it stays empty, so
     * selectedVersions is empty too.
     */
    var compareVersions = ArrayList<VersionsCompare>()

    /** The versions to compare, in their order, when add mode is done. */
    val selectedVersions: List<VersionsCompare>
        get() = compareVersions.filter { currentVersionIds.contains(it.versionId) }

    var onVersionSelected: ((MVersion) -> Unit)? = null
    var onLanguageListChanged: ((List<String>) -> Unit)? = null

    /** The language whose versions are listed, chosen by the user or else the app's language. */
    var userSetLocalPref: String by StringPreference("version_choose_locale")
    var currentLocal: Locale = Locale.getDefault()
    /**
     * The language code used to filter presets and fetch online versions. It is compared again
     * after the fetch to drop stale results.
     */
    var currentLangTag: String = ""

    /** How many rows after the header are versions on the device. */
    var localVersionCount = 0
    /**
     * Must be assigned before loadVersionDescription runs, since that method reads tv_description
     * from it.
     */
    lateinit var dialogView: View
    var toolbarTitle: TextView? = null

    /**
     * Created in initView, so loadData and notifyFirstItemChanged must not run before initView.
     */
    private lateinit var adapter: VersionListAdapter
    private var downloadedVersions: List<MVersionDb> = emptyList()
    private var historyVersions: List<VersionHistory> = emptyList()

    override fun getLayoutId(): Int = R.layout.fragment_choose_version

    override fun initView() {
        // Without arguments the screen is not in add mode, no version is current and nothing is
        // picked.
        val args = arguments ?: Bundle()
        addVersionMode = args.getBoolean("isAddVersion", false)
        currentVersionId = args.getString("versionId", "")
        // a copy: the caller compares the ids handed back with its own list
        currentVersionIds = ArrayList(args.getStringArrayList("currentVersionIds") ?: ArrayList())
        if (addVersionMode) {
            compareVersions = ArrayList(AskDb.getInstance().versionsCompareDao().getAll())
        }
        // Must run before loadData so that currentLangTag is set when presets are filtered.
        updateLocale()

        val toolbar = findCachedViewById(R.id.toolbar) as Toolbar
        toolbar.setTitle(if (addVersionMode) R.string.vb_add_version else R.string.vb_choose_version)
        toolbar.setNavigationOnClickListener { dismiss() }
        toolbarTitle = toolbar.findViewById(R.id.tv_toolbar_title)
        val done = findCachedViewById(R.id.iv_done) as ImageView
        done.visibility = if (addVersionMode) View.VISIBLE else View.GONE
        done.setOnClickListener(MultiActionClickListener(this, 1))

        adapter = VersionListAdapter(this, VersionDiffCalculator())
        val rvVersion = findCachedViewById(R.id.rv_version) as RecyclerView
        rvVersion.layoutManager = LinearLayoutManager(context)
        rvVersion.adapter = adapter
        rvVersion.addItemDecoration(SectionHeaderDecoration(this))

        val rvLang = findCachedViewById(R.id.rv_lang) as RecyclerView
        rvLang.layoutManager = LinearLayoutManager(context)
        // The language list is built once here and is not rebuilt when presets change.
        rvLang.adapter = LocaleAdapter(this, availableLocales())
        findCachedViewById(R.id.rl_lang_root)?.setOnClickListener { switchLanguagePanel(false) }
        // The panel starts hidden; a tap anywhere on its root hides it again.
        switchLanguagePanel(false)
    }

    override fun loadData() {
        // Both refreshes must come first, because loadMVersions only reads the lists they fill.
        refreshDownloadedVersions()
        refreshVersionHistory()
        loadMVersions()
    }

    /**
     * For example, 8 at a density of 2.75 gives 22.0 pixels.
     */
    fun dp(value: Int): Float = value * resources.displayMetrics.density

    /** The languages that have versions: the internal ones, the presets and the app's language. */
    private fun availableLocales(): List<Locale> {
        // The set keeps the first-seen order and drops repeats. The app's language comes first,
        // then en and zh, then each preset language; an app language of en therefore appears once,
        // at the front.
        val tags = LinkedHashSet<String>()
        tags.add(LanguageUtils.getLocale().language)
        tags.add("en")
        tags.add("zh")
        // Only the language part of a preset locale is kept: "zh-TW" gives "zh" and "pt_BR" gives
        // "pt". Presets without a locale add nothing.
        VersionConfig.get().presets.forEach { it.locale?.let { l -> tags.add(l.substringBefore('-').substringBefore('_')) } }
        return tags.map { Locale(it) }
    }

    /** Reads the chosen language from the preference, or the app's language. */
    fun updateLocale() {
        // An empty preference falls back to the app's language. A stored "pt_BR" gives
        // Locale("pt") and a tag of "pt".
        val tag = userSetLocalPref.ifEmpty { LanguageUtils.getLocale().language }
        currentLocal = Locale(tag.substringBefore('-').substringBefore('_'))
        currentLangTag = currentLocal.language
    }

    fun notifyFirstItemChanged() {
        adapter.notifyItemChanged(0)
    }

    fun switchLanguagePanel(show: Boolean) {
        findCachedViewById(R.id.rl_lang_root)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The preset of that name in the current preset list, or null when it was withdrawn. */
    fun findPresetVersion(presetName: String?): MVersionDb? =
        VersionConfig.get().presets.firstOrNull { it.preset_name == presetName }

    /** The downloaded preset versions, from table Version. */
    fun refreshDownloadedVersions() {
        val list = ArrayList<MVersionDb>()
        // The cursor is closed by use even if reading throws. Rows come in ascending ordering.
        AppConfig.getDb().helper.readableDatabase.query("Version", null, null, null, null, null, "ordering asc").use { c ->
            while (c.moveToNext()) {
                list.add(app.dao.UserDataDao.versionFromCursor(c))
            }
        }
        downloadedVersions = list.filter { it.hasDataFile() }
    }

    /** The recently read online versions, from table version_history. */
    fun refreshVersionHistory() {
        val list = ArrayList<VersionHistory>()
        // Newest opened first. A missing preset_name or filename becomes "".
        AppConfig.getDb().helper.readableDatabase.query("version_history", null, null, null, null, null, "open_time desc").use { c ->
            while (c.moveToNext()) {
                val history = VersionHistory(
                    c.getString(c.getColumnIndexOrThrow("version_id")),
                    c.getInt(c.getColumnIndexOrThrow("version_type")),
                    c.getString(c.getColumnIndexOrThrow("preset_name")) ?: "",
                    c.getString(c.getColumnIndexOrThrow("filename")) ?: "",
                    c.getLong(c.getColumnIndexOrThrow("modifyTime")),
                    c.getLong(c.getColumnIndexOrThrow("open_time"))
                )
                history.locale = c.getString(c.getColumnIndexOrThrow("locale"))
                history.shortName = c.getString(c.getColumnIndexOrThrow("shortName"))
                history.longName = c.getString(c.getColumnIndexOrThrow("longName"))
                history.description = c.getString(c.getColumnIndexOrThrow("description"))
                list.add(history)
            }
        }
        // Only rows of version type 0 are listed.
        historyVersions = list.filter { it.versionType == 0 }
    }

    /**
     * Builds the list: header, the versions on the device (internal, downloaded, recently read
     * online ones), then the presets not yet downloaded and the online versions of the chosen
     * language.
     */
    fun loadMVersions() {
        val local = ArrayList<MVersion>()
        local.add(MVersionDBTCache.getEnglishInternalMVersion())
        local.add(MVersionDBTCache.getChineseInternalMVersion())
        local.addAll(downloadedVersions)
        local.addAll(historyVersions)
        // Presets and online versions whose id is already on the device are left out of the list.
        val localIds = local.map { it.versionId }.toHashSet()
        for (v in local) {
            // The current version always wins. Otherwise a history entry is online, and everything
            // else, internal versions included, counts as downloaded.
            v.status = if (v.versionId == currentVersionId) MVersion.V_CURRENT else if (v is VersionHistory) MVersion.V_ONLINE else MVersion.V_DOWNLOADED
        }
        downloadedVersions.forEach { downloaded ->
            val preset = findPresetVersion(downloaded.preset_name)
            // For example, a preset with modifyTime 200 over a download with 150 shows as an
            // update. Equal times, or the version being read, keep the plain status.
            if (preset != null && preset.modifyTime > downloaded.modifyTime && downloaded.status != MVersion.V_CURRENT) {
                downloaded.status = MVersion.V_UPDATE
            }
        }
        localVersionCount = local.size

        // Captured before the fetch, so a language switch during it can be detected when the
        // result arrives.
        val language = currentLangTag
        val presets = VersionConfig.get().presets.filter {
            // The check is a prefix match, so "zh" matches both "zh-CN" and "zh_TW".
            it.locale?.startsWith(language) == true && !localIds.contains(it.versionId)
        }.onEach { if (it.status != MVersion.V_DOWNLOADING) it.status = MVersion.V_PRESET }
        // The first list is shown at once, without waiting for the network.
        adapter.submitList(listOf<MVersion>(Header) + local + presets)

        launch {
            val online = withContext(Dispatchers.IO) { onlineVersions(language) }
                .filter { !localIds.contains(it.versionId) }
            // An empty or failed fetch leaves the first list in place. A result for a language no
            // longer chosen is dropped.
            if (online.isNotEmpty() && language == currentLangTag) {
                adapter.submitList(listOf<MVersion>(Header) + local + presets + online)
            }
        }
    }

    /** The online versions of a language: the old and new testament volumes of each version code. */
    private fun onlineVersions(language: String): List<MVersionDBT> {
        // Any exception or a null result gives an empty list, so only local versions and presets
        // stay on screen.
        val volumes = try {
            DbtRepository.volumes.getVolumes(language)
        } catch (e: Exception) {
            null
        } ?: return emptyList()
        val byCode = LinkedHashMap<String, Array<Volume?>>()
        for (volume in volumes) {
            val damId = volume.damId ?: continue
            if (damId.length < 7) continue
            // Volumes are grouped by version code, or by the first six characters of the damId
            // when the code is null. For example, "ABCDEFO1" and "ABCDEFN1" without codes share
            // the key "ABCDEF".
            val pair = byCode.getOrPut(volume.versionCode ?: damId.substring(0, 6)) { arrayOfNulls(2) }
            // The seventh character picks the slot: 'O' for old, 'N' for new. Any other letter is
            // ignored, and a later volume of the same slot replaces the earlier one.
            when (damId[6]) {
                'O' -> pair[0] = volume
                'N' -> pair[1] = volume
            }
        }
        // Groups whose volumes all had other letters are dropped. The others keep the order in
        // which their codes first appeared.
        return byCode.values.filter { it[0] != null || it[1] != null }.map { MVersionDBT(it[0], it[1]) }
    }

    /** In add mode: the version is no longer picked for comparing. */
    fun removeVersionById(versionId: String) {
        currentVersionIds.remove(versionId)
        compareVersions.removeAll { it.versionId == versionId }
        if (!removedVersionIds.contains(versionId)) removedVersionIds.add(versionId)
    }

    /** After a downloaded preset was deleted: it goes back to downloadable. */
    fun updateDeleteVersionVH(version: MVersionDb) {
        // After the database is re-read the version is no longer local, so it lists among the
        // presets again if its language matches.
        version.status = MVersion.V_PRESET
        refreshDownloadedVersions()
        loadMVersions()
    }

    /** "Title: value" as one line, the title in bold. */
    fun appendInfoLine(builder: SpannableStringBuilder, title: String, value: String) {
        val start = builder.length
        builder.append(title).append(": ")
        // Only the title and ": " are bold. For example, "Language: English" ends with a newline,
        // and only "Language: " is bold.
        builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(value).append('\n')
    }

    /** Shows the description of an online version, read from its volumes. */
    suspend fun loadVersionDescription(version: MVersionDBT) {
        val text = withContext(Dispatchers.IO) {
            // The names of the old and new volumes, one per line; one name is shown if both are
            // the same, and none if both volumes are null.
            listOfNotNull(version.mVolumeOld?.volumeName, version.mVolumeNew?.volumeName).distinct().joinToString("\n")
        }
        dialogView.findViewById<TextView>(R.id.tv_description).text = text
    }

    companion object Factory {
        /**
         * Only the version id is set, so the screen opens in read mode.
         */
        fun newInstance(versionId: String): ChooseVersionFragment = ChooseVersionFragment().apply {
            arguments = Bundle().apply { putString("versionId", versionId) }
        }

        /** Fills a version row: its status icon and, for downloaded presets, the delete button. */
        @JvmStatic
        fun bindVersionItem(holder: BaseViewHolder, item: MVersion, fragment: ChooseVersionFragment) {
            (holder as? VersionVH)?.version = item
            val statusView = holder.getView<VersionStatusView>(R.id.iv_version_status)
            // In add mode, picked versions show as current whatever their stored status.
            statusView.status = if (fragment.addVersionMode && fragment.currentVersionIds.contains(item.versionId)) MVersion.V_CURRENT else item.status
            val deleteView = holder.getView<ImageView>(R.id.iv_delete)
            val deletable = item is MVersionDb && item.internal != 1 && item.hasDataFile() && item.versionId != fragment.currentVersionId
            deleteView.visibility = if (deletable) View.VISIBLE else View.GONE
            // The listener is cleared on rows that cannot be deleted, so a recycled row does not
            // keep another version's delete action.
            deleteView.setOnClickListener(if (deletable) DeleteVersionClickListener(holder, item, fragment) else null)
        }
    }
}

/** A string kept in the default preferences. */
private class StringPreference(private val key: String) {
    /**
     * Looked up on every access, not kept.
     */
    private val prefs get() = app.dao.PrefsStore.getPrefs()
    /**
     * A missing key, or a stored null, reads as "".
     */
    operator fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): String = prefs.getString(key, "") ?: ""
    operator fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: String) {
        // apply() writes to disk in the background; the new value can be read back at once.
        prefs.edit().putString(key, value).apply()
    }
}
