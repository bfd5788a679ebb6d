/*
 * Keeps one DBTVersionImpl per online version id in an in-memory map, and lazily builds the two
 * bundled versions, Chinese and English, that are backed by data files. getDBTVersionImpl serves a
 * cached instance first and builds a new one only while the network is connected. An offline miss
 * therefore returns null and caches nothing, so a later call tries again.
 */
package org.zalrivan.easybible.model.version

import com.blankj.utilcode.util.NetworkUtils
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.util.BibleFiles

object MVersionDBTCache {
    /**
     * Keyed by MVersionDBT.versionId, so two objects with the same joined damIds share one
     * DBTVersionImpl.
     */
    private val mDBTVersionCache = mutableMapOf<String, DBTVersionImpl>()

    fun getDBTVersionImpl(mVersionDBT: MVersionDBT): DBTVersionImpl? {
        val version = mDBTVersionCache[mVersionDBT.versionId]
        if (version != null) {
            return version
        }

        if (NetworkUtils.isConnected()) {
            val dbtVersionImpl = DBTVersionImpl(mVersionDBT)
            mDBTVersionCache[mVersionDBT.versionId] = dbtVersionImpl
            return dbtVersionImpl
        }

        return null
    }

    fun getChineseInternalMVersion(): MVersionDb {
        return mChineseInternalMVersion
    }

    /**
     * Built once on first access; its id comes from preset_name rather than the file path, so the
     * id does not depend on where getBibleFile puts the file.
     */
    private val mChineseInternalMVersion by lazy {
        object : MVersionDb() {
            override fun getVersionId(): String {
                return Version.internalPre + preset_name
            }
        }.apply {
            filename = BibleFiles.getBibleFile("zh-cuvt.yes").absolutePath
            shortName = "CUVT"
            longName = "Chinese Union Version (Traditional)"
            locale = "zh-TW"
            preset_name = "zh-cuvt"
            description =
                "King James Version. Extracts from the Authorized Version of the Bible (The King James Bible), the rights in which are vested in the Crown, are reproduced by permission of the Crown\\u0027s Patentee, Cambridge University Press."
            status = MVersion.V_DOWNLOADED
            // internal = 1 is what makes VersionHistory.from record this version as type 2.
            internal = 1
        }
    }

    fun getEnglishInternalMVersion(): MVersionDb {
        return mEnglishInternalMVersion
    }

    private val mEnglishInternalMVersion by lazy {
        object : MVersionDb() {
            override fun getVersionId(): String {
                return Version.internalPre + preset_name
            }
        }.apply {
            filename = BibleFiles.getBibleFile("en-kjv.yes").absolutePath
            shortName = "KJV"
            longName = "King James Version"
            locale = "en-US"
            preset_name = "en-kjv"
            description =
                "King James Version. Extracts from the Authorized Version of the Bible (The King James Bible), the rights in which are vested in the Crown, are reproduced by permission of the Crown\\u0027s Patentee, Cambridge University Press."
            status = MVersion.V_DOWNLOADED
            internal = 1
        }
    }
}
