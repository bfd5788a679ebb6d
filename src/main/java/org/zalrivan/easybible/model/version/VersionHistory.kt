/*
 * Records an opened version as flat fields (id, type, preset, file, times) from which the real
 * version object can be rebuilt later. from turns any MVersion into an entry. getVersion lazily
 * recreates the MVersionDBT or MVersionDb behind the entry and keeps it in mVersionDBT or
 * mVersionDb, or hands back one of the internal versions from MVersionDBTCache. An entry never
 * reports itself active.
 */
package org.zalrivan.easybible.model.version

import org.zalrivan.easybible.config.VersionConfig
import org.zalrivan.easybible.model.Version

// versionType: 0 = DBT online version, 1 = database file version, 2 = internal version
class VersionHistory(
    var mVersionId: String,
    var versionType: Int,
    var presetName: String,
    var fileName: String,
    var modifyTime: Long,
    var openTime: Long
) : MVersion() {

    /**
     * Filled lazily by getVersion and reused on later calls.
     */
    var mVersionDb: MVersionDb? = null
    var mVersionDBT: MVersionDBT? = null

    override fun getVersion(): Version? {
        return when (versionType) {
            0 -> {
                if (mVersionDBT != null) {
                    mVersionDBT!!.version
                } else {
                    // Rebuilt from the stored id and names; the Version it yields may be null when
                    // the cache misses while offline.
                    val dbt = MVersionDBT.createMVersionDBT(mVersionId, locale, shortName, longName)
                    mVersionDBT = dbt
                    dbt?.version
                }
            }
            1 -> {
                if (mVersionDb == null) {
                    mVersionDb = MVersionDb().let {
                        it.filename = fileName
                        it.preset_name = presetName
                        // from widened modifyTime from an Int, so narrowing it here gives back the
                        // stored value.
                        it.modifyTime = modifyTime.toInt()
                        it.download_url = VersionConfig.getDownloadUrl(presetName)
                        it
                    }
                }
                return mVersionDb?.version
            }
            2 -> {
                // Any type 2 id other than the Chinese one falls back to the English internal
                // version.
                if (versionId == "internal/zh-cuvt") {
                    return MVersionDBTCache.getChineseInternalMVersion().version
                }
                return MVersionDBTCache.getEnglishInternalMVersion().version
            }
            else -> null
        }
    }

    override fun getVersionId(): String {
        return mVersionId
    }

    override fun hasDataFile(): Boolean {
        // Online entries report no data file, internal ones always report one, and file entries
        // defer to MVersionDb.hasDataFile.
        return when (versionType) {
            1 -> {
                MVersionDb.hasDataFile(fileName)
            }
            2 -> {
                true
            }
            else -> false
        }
    }

    override fun getActive(): Boolean {
        return false
    }

    companion object {

        fun from(version: MVersion): VersionHistory {
            // Reopening an existing entry updates openTime on that same instance instead of making
            // a copy.
            if (version is VersionHistory) {
                return version.apply {
                    openTime = System.currentTimeMillis()
                }
            }
            // internal is checked first, so an internal MVersionDb becomes type 2 rather than 1;
            // any other unmatched MVersion falls to 1.
            val versionType = when {
                version.internal == 1 -> 2
                version is MVersionDBT -> 0
                version is MVersionDb -> 1
                else -> 1
            }

            var presetName = ""
            var fileName = ""
            var modifyTime = 0L
            // Only MVersionDb supplies preset, file and modify time; other versions keep empty
            // strings and zero.
            if (version is MVersionDb) {
                presetName = version.preset_name
                fileName = version.filename
                modifyTime = version.modifyTime.toLong()
            }

            val versionId = version.versionId
            val openTime = System.currentTimeMillis()
            val history = VersionHistory(versionId, versionType, presetName, fileName, modifyTime, openTime)

            history.locale = version.locale
            history.shortName = version.shortName
            history.longName = version.longName
            if (versionType == 2) {
                history.internal = 1
            }
            history.description = version.description
            return history
        }
    }
}
