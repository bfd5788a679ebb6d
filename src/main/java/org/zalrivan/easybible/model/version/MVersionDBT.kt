/*
 * Wraps an old and a new volume, either of which may be null, as one online version whose id joins
 * their damIds with "|" and whose Version comes from MVersionDBTCache. The constructor takes
 * locale and names from whichever volume is present, preferring mVolumeOld. createMVersionDBT
 * rebuilds the pair from a stored id, so an id survives a round trip through getVersionId.
 */
package org.zalrivan.easybible.model.version

import common.toLocaleCode
import com.mitemex.dbt.model.Volume
import org.zalrivan.easybible.model.Version
import java.util.Locale

class MVersionDBT(var mVolumeOld: Volume?, var mVolumeNew: Volume?) : MVersion() {
    init {
        // Each value prefers mVolumeOld, falls back to mVolumeNew, and ends as an empty string
        // when both are null; the local locale holds langaugeCode, while this.locale starts as
        // languageIsoOne.
        val languageCode = mVolumeOld?.languageIsoOne ?: mVolumeNew?.languageIsoOne ?: ""
        val locale = mVolumeOld?.langaugeCode ?: mVolumeNew?.langaugeCode ?: ""
        this.locale = languageCode
        shortName = mVolumeOld?.versionCode ?: mVolumeNew?.versionCode
        longName = mVolumeOld?.volumeName ?: mVolumeNew?.volumeName
        // A "CHN" language splits on longName: a name containing "Simplified" gives the China
        // locale and any other name gives the Taiwan one, while an "en" ISO code becomes the US
        // locale.
        if (locale == "CHN") {
            this.locale = if (longName.contains("Simplified")) Locale.CHINA.toLocaleCode() else Locale.TAIWAN.toLocaleCode()
        } else if (this.locale == "en") {
            this.locale = Locale.US.toLocaleCode()
        }
        status = V_ONLINE
    }

    override fun getVersion(): Version? {
        return MVersionDBTCache.getDBTVersionImpl(this)
    }

    override fun getVersionId(): String {
        // createMVersionDBT splits this joined form on "|", so an id like "AAAAAAO|AAAAAAN"
        // rebuilds both volumes.
        return if (mVolumeNew != null && mVolumeOld != null) {
            mVolumeOld?.damId + "|" + mVolumeNew?.damId
        } else if (mVolumeOld != null) {
            mVolumeOld?.damId!!
        } else if (mVolumeNew != null) {
            mVolumeNew?.damId!!
        } else {
            ""
        }
    }

    override fun hasDataFile(): Boolean {
        return false
    }

    override fun getActive(): Boolean {
        return true
    }

    companion object {
        fun createMVersionDBT(mVersionId: String, local: String, shortName: String, lName: String): MVersionDBT? {
            val list = mVersionId.split("|")
            var mVolumeOld: Volume? = null
            var mVolumeNew: Volume? = null
            val vid = list[0]
            // The seventh character of the id (index 6) picks the slot, so ids need at least seven
            // characters; an id with neither "O" nor "N" there leaves this slot empty.
            if (vid.subSequence(6, 7) == "O") {
                mVolumeOld = Volume()
                mVolumeOld.damId = vid
            } else if (vid.subSequence(6, 7) == "N") {
                mVolumeNew = Volume()
                mVolumeNew.damId = vid
            }
            mVolumeOld?.languageIsoOne = local
            mVolumeOld?.versionCode = shortName
            mVolumeOld?.volumeName = lName

            if (list.size > 1) {
                // A second id is used only when it is marked "N"; the names are then copied onto
                // whichever volumes exist.
                val vid = list[1]
                if (vid.subSequence(6, 7) == "N") {
                    mVolumeNew = Volume()
                    mVolumeNew.damId = vid
                }
            }
            mVolumeNew?.languageIsoOne = local
            mVolumeNew?.versionCode = shortName
            mVolumeNew?.volumeName = lName

            return MVersionDBT(mVolumeOld, mVolumeNew)
        }
    }
}
