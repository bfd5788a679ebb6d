/*
 * Stores a Room row in view_bible_history, keyed by the bcv string with a time value, and is also
 * Parcelable. The parcel carries the string then the long, and reading follows the same order.
 */
package org.zalrivan.easybible.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "view_bible_history")
data class VBHistory(
        @PrimaryKey var bcv: String,
        var time: Long
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(bcv)
            writeLong(time)
        }
    }

    companion object CREATOR : Parcelable.Creator<VBHistory> {
        override fun createFromParcel(parcel: Parcel): VBHistory {
            // readString()!! throws if the parcel holds a null string at that position.
            return VBHistory(parcel.readString()!!,parcel.readLong())
        }

        override fun newArray(size: Int): Array<VBHistory?> {
            return arrayOfNulls(size)
        }
    }
}
