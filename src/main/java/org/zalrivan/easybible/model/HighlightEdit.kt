/*
 * Holds a highlight color and a flag for whether it can be cancelled, and writes both into a
 * Parcel as two ints that CREATOR reads back.
 */
package org.zalrivan.easybible.model

import android.os.Parcel
import android.os.Parcelable

data class HighlightEdit(
    var color: Int, var isCancelAble: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(color)
        // The boolean goes in as an int, 1 or 0, and createFromParcel must read the fields in this
        // same order: color first, then the flag.
        dest.writeInt(if (isCancelAble) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HighlightEdit> {
            override fun createFromParcel(parcel: Parcel): HighlightEdit {
                // Any nonzero int reads back as true, not only 1.
                return HighlightEdit(parcel.readInt(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<HighlightEdit?> {
                return arrayOfNulls(size)
            }
        }
    }
}
