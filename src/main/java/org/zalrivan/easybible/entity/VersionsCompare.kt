/*
 * Stores a Room row in versions_compare, keyed by versionId, with a locale, short and long names,
 * and an ordering int. The columns use snake_case names through ColumnInfo. The row is also
 * Parcelable: four strings followed by one int, read back in the same order.
 */
package org.zalrivan.easybible.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "versions_compare")
data class VersionsCompare(
        @PrimaryKey @ColumnInfo(name = "version_id") var versionId: String,
        var locale: String,
        @ColumnInfo(name = "short_name") var shortName: String,
        @ColumnInfo(name = "long_name") var longName: String,
        @ColumnInfo(name = "version_order") var versionOrder: Int
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The sequence is versionId, locale, shortName, longName, then versionOrder;
            // createFromParcel depends on exactly this order.
            writeString(versionId)
            writeString(locale)
            writeString(shortName)
            writeString(longName)
            writeInt(versionOrder)
        }
    }

    companion object CREATOR : Parcelable.Creator<VersionsCompare> {
        override fun createFromParcel(parcel: Parcel): VersionsCompare {
            return VersionsCompare(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VersionsCompare?> {
            return arrayOfNulls(size)
        }
    }
}
