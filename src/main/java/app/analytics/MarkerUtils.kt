/*
 * Collects helpers the Bible screens use for versions, markers and Rx plumbing. Version helpers
 * resolve a version id to an MVersion by prefix, pick a built-in English or Chinese version from
 * the UI locale, and derive preset names, download URLs and data-file paths. Markers get a
 * relative-time label and are filtered by book number against the internal version's book count.
 * setOnce and reportDoubleSubscription guard a one-time Disposable slot and send misuse to
 * RxJavaPlugins, and the @JvmStatic wrappers at the end forward to these members.
 */
package app.analytics

import android.text.TextUtils
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import com.blankj.utilcode.util.NetworkUtils
import io.reactivex.exceptions.ProtocolViolationException
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.config.VersionConfig
import org.zalrivan.easybible.R
import org.zalrivan.easybible.model.Book
import org.zalrivan.easybible.model.Marker
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.model.version.MVersionDBT
import org.zalrivan.easybible.model.version.MVersionDBTCache
import org.zalrivan.easybible.model.version.MVersionDb
import org.zalrivan.easybible.model.version.VersionHistory
import org.zalrivan.easybible.model.version.isDBTVersion
import org.zalrivan.easybible.util.BibleFiles
import org.zalrivan.easybible.util.MainHandler
import org.zalrivan.easybible.util.VerseSelection
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.viewbible.InvokeActionRunnable
import org.zalrivan.easybible.viewbible.ViewBibleFragment

object MarkerUtils {

    fun MVersion?.isVersionDownloaded(): Boolean {
        if (this == null) {
            return false
        }
        // The internal version (internal == 1, or an id equal to AppConfig.versionPrefix) counts
        // as not downloaded whatever its status says.
        if (this.internal == 1 || this.versionId == AppConfig.versionPrefix) {
            return false
        }
        return status == MVersion.V_DOWNLOADED
                || status == MVersion.V_UPDATE
    }

    val Marker.relativeTimeText: String
        @JvmName("relativeTimeTextOf")
        get() {
            val markerTime = time.getTime()
            val currentTime = System.currentTimeMillis()
            // diff is whole seconds elapsed; a marker time in the future gives a negative diff,
            // which matches no range and falls through to the absolute format.
            val diff = (currentTime - markerTime) / 1000
            return if (diff in 0..59) {
                LanguageUtils.getString(R.string.time_just_now)
            } else if (diff in 60..3599) {
                LanguageUtils.getContext().getQuantityString(R.plurals.time_minutes_ago, (diff / 60).toInt())
            } else if (diff in 3600..86399) {
                LanguageUtils.getContext().getQuantityString(R.plurals.time_hours_ago, (diff / 60 / 60).toInt())
            } else if (diff in 86400..604799) {
                // Example: 7200 seconds gives 2 for the hours plural; 90000 seconds is 1 day and
                // shows the yesterday string, while 604800 or more goes to PromptTimeFormatter.
                val days = diff / 60 / 60 / 24
                if (days == 1L) {
                    LanguageUtils.getString(R.string.time_yesterday)
                } else {
                    LanguageUtils.getContext().getQuantityString(R.plurals.time_days_ago, days.toInt())
                }
            } else {
                (PromptTimeFormatter.format(markerTime))
            }
        }

    @JvmStatic
    fun getDefaultInternalVersion(): MVersionDb {
        // Only the language code is checked, so any Chinese locale gets the Chinese internal
        // version and every other language the English one.
        return when (LanguageUtils.getLocale().language) {
            "zh" -> MVersionDBTCache.getChineseInternalMVersion()
            else -> MVersionDBTCache.getEnglishInternalMVersion()
        }
    }

    @JvmStatic
    fun getLocalePresetVersion(): MVersionDb {
        val language = LanguageUtils.getLocale().language
        return when (language) {
            "en" -> MVersionDBTCache.getEnglishInternalMVersion()
            "zh" -> MVersionDBTCache.getChineseInternalMVersion()
            else -> {
                // For other languages the last preset whose locale equals the language wins; with
                // none, English is used.
                VersionConfig.get().presets.lastOrNull { it.locale == language }
                    ?: MVersionDBTCache.getEnglishInternalMVersion()
            }
        }
    }

    val MVersion.downloadUrlFor: String
        get() = VersionConfig.getDownloadUrl(if (this is MVersionDb) this.preset_name else "")


    @JvmStatic
    fun filterMarkersByBookRange(list: ArrayList<Marker>): ArrayList<Marker> {
        // Example: with 27 consecutive books, only markers whose first reference starts with 39
        // through 66 are kept; with 66 books, one starting 40 is kept and one starting 66 is
        // dropped, since the check is strictly less than range. bcvArray[0] needs two leading
        // digits, or substring or toInt throws.
        val range = AppConfig.internalVersion.consecutiveBooks.size
        if (range == 27) {
            return ArrayList<Marker>().apply {
                list.forEach {
                    val n = it.bcvArray[0].substring(0, 2).toInt()
                    if (n in 39..66) {
                        add(it)
                    }
                }
            }
        } else {
            return ArrayList<Marker>().apply {
                list.forEach {
                    if (it.bcvArray[0].substring(0, 2).toInt() < range) {
                        add(it)
                    }
                }
            }
        }
    }

    fun MVersion.getPresetName2(): String {
        return when (this) {
            is MVersionDb -> {
                this.preset_name
            }
            is VersionHistory -> {
                this.presetName
            }
            else -> {
                ""
            }
        }
    }

    val MVersion.writableVersionPath: String
        get() {
            // The file name is the preset name plus the .yes suffix, resolved through BibleFiles.
            return BibleFiles.getBibleFile(((if (this is MVersionDb) this.preset_name else "") + ".yes")).absolutePath
        }

    @JvmStatic
    fun getVersionFromId(versionId: String?, lan: String, sName: String, lName: String): MVersion? {
        if (versionId == null) {
            ViewBibleFragment.writeLog("ViewBibleUtils versionId is null")
            return null
        }
        // Ids are resolved by prefix; ids starting with internal map to one of the two internal
        // versions, and only an exact match on internalPre plus zh-cuvt gives Chinese.
        if (versionId.startsWith("internal")) {
            return if (versionId == Version.internalPre + "zh-cuvt") MVersionDBTCache.getChineseInternalMVersion() else MVersionDBTCache.getEnglishInternalMVersion()
        } else if (versionId.startsWith(Version.presetPre)) {
            val name = MVersionDb.presetNameFromVersionId(versionId)
            // If no preset name can be parsed, control falls through to the DBT branch below.
            if (name != null) {
                val mvdb = AppConfig.getPreferenceStore().getVersionByPresetName(name)
                // A preset known to the preference store but lacking its data file is logged and
                // treated as unresolvable.
                if (mvdb == null || !mvdb.hasDataFile()) {
                    ViewBibleFragment.writeLog("ViewBibleUtils getVersionFromVersionId mvdb is null?:${mvdb == null}  mvdb has data file?: ${mvdb?.hasDataFile()}")
                    return null
                }
                return mvdb
            }
        }
        // Any other non-empty id is built as a DBT version from the language and names passed in;
        // an empty id yields null.
        return if (!TextUtils.isEmpty(versionId)) MVersionDBT.createMVersionDBT(versionId, lan, sName, lName) else null
    }

    val Marker.isNoteMarker: Boolean
        @JvmName("isNoteMarkerOf")
        get() {
            return kind == Marker.Kind.note
        }

    @JvmStatic
    fun isCustomVersionId(versionId: String): Boolean {
        // Ids with the internalPre or presetPre prefix return false; all others count as custom.
        return if (versionId.startsWith(Version.internalPre)) false
        else !versionId.startsWith(Version.presetPre)
    }

    fun MVersion.isDbtUnavailableOffline(): Boolean {
        // True only for DBT versions, or history entries of DBT versions, while NetworkUtils
        // finds no connection.
        return (this is MVersionDBT || this is VersionHistory && this.isDBTVersion()) && !NetworkUtils.isConnected()
    }

    @JvmStatic
    fun formatSelectedReference(selectedVerses: VerseSelection, i: Int, book: Book): CharSequence {
        // Example: an empty selection gives the chapter reference, one verse passes that verse,
        // and two or more pass the whole selection.
        return when (selectedVerses.size) {
            0 -> book.reference(i)
            1 -> book.reference(i, selectedVerses.values[0])
            else -> book.reference(i, selectedVerses)
        }
    }

    @JvmStatic
    fun reportDoubleSubscription(c: Class<*>) {
        val className = c.getName()
        // The exception goes through RxJava's global error hook instead of being thrown to the
        // caller.
        RxJavaPlugins.onError(
            ProtocolViolationException("It is not allowed to subscribe with a(n) " + className +
                        " multiple times. Please create a fresh instance of " + className + " and subscribe that to the target source instead.")
        )
    }

    @JvmStatic
    fun postToMainThread(action: Function0<Unit>) {
        // A zero delay still queues the wrapped action behind messages already posted to the main
        // handler, so it does not run inside this call even on the main thread.
        MainHandler.mainHandler.postDelayed(InvokeActionRunnable(action), 0L)
    }

    @JvmStatic
    fun setOnce(reference: AtomicReference<Any?>, next: Disposable?, c: Class<*>) {
        if (next == null) {
            throw NullPointerException("next is null")
        }
        val set: Boolean
        // The loop retries only when compareAndSet fails but the slot then reads null, meaning
        // another thread cleared it in between; a non-null slot ends the loop.
        while (true) {
            if (reference.compareAndSet(null, next)) {
                set = true
                break
            }
            if (reference.get() != null) {
                set = false
                break
            }
        }
        // When the slot was already taken, next is disposed; a slot holding the DISPOSED sentinel
        // is not reported, while any other occupant means a second subscription.
        if (!set) {
            next.dispose()
            if (reference.get() !== DisposableHelper.DISPOSED) {
                reportDoubleSubscription(c)
            }
        }
    }

    // ---- plain forms the screens call ----

    /** Runs [action] on the main thread, after what is queued there now. */
    @JvmStatic
    fun post(action: () -> Unit) = postToMainThread(action)

    @JvmStatic
    fun isNoteMarker(marker: Marker): Boolean = marker.isNoteMarker

    @JvmStatic
    fun getRelativeTimeText(marker: Marker): String = marker.relativeTimeText

    @JvmStatic
    fun formatDate(marker: Marker): String = marker.formatDate()

    /**
     * The copy is passed through filterMarkersByBookRange, so markers outside the internal
     * version's book range are dropped rather than copied.
     */
    @JvmStatic
    fun toArrayList(markers: List<Marker>): ArrayList<Marker> = filterMarkersByBookRange(ArrayList(markers))

    @JvmStatic
    fun isUnavailable(version: MVersion): Boolean = version.isDbtUnavailableOffline()

    @JvmStatic
    fun getDefaultVersion(): MVersionDb = getDefaultInternalVersion()

    @JvmStatic
    fun getMVersion(versionId: String?, lan: String, sName: String, lName: String): MVersion? =
        getVersionFromId(versionId, lan, sName, lName)

    @JvmStatic
    fun formatSelection(selectedVerses: VerseSelection, chapter: Int, book: Book): CharSequence =
        formatSelectedReference(selectedVerses, chapter, book)

    /**
     * Gives the same result as formatSelection; both forward to formatSelectedReference.
     */
    @JvmStatic
    fun getReference(selectedVerses: VerseSelection, chapter: Int, book: Book): CharSequence =
        formatSelectedReference(selectedVerses, chapter, book)

    /** The key a version's download is filed under: its preset name. */
    @JvmStatic
    fun versionKey(version: MVersion): String = version.getPresetName2()

    /** Where a version's data file is (to be) stored. */
    @JvmStatic
    fun versionFileName(version: MVersion): String = version.writableVersionPath

    /** True for versions the app can open offline: internal and preset versions. */
    @JvmStatic
    fun isSupportedVersion(versionId: String?): Boolean = versionId != null && !isCustomVersionId(versionId)
}
