/*
 * Holds a view's id, on-screen position, size and corner radius, and writes them to and reads them
 * from a Parcel so they can pass between Android components. writeToParcel and createFromParcel
 * must keep the same six-int order.
 */
package org.zalrivan.easybible.entity

import android.os.Parcel
import android.os.Parcelable

data class ShareAttrs(
        var id: Int,
        var screenX: Int,
        var screenY: Int,
        var width: Int,
        var height: Int,
        var cornerRadius: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The order here is id, screenX, screenY, width, height, cornerRadius;
            // createFromParcel reads the same sequence positionally, so reordering either side
            // swaps fields silently.
            writeInt(id)
            writeInt(screenX)
            writeInt(screenY)
            writeInt(width)
            writeInt(height)
            writeInt(cornerRadius)
        }
    }

    companion object CREATOR : Parcelable.Creator<ShareAttrs> {
        override fun createFromParcel(parcel: Parcel): ShareAttrs {
            return ShareAttrs(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ShareAttrs?> {
            // The array starts filled with nulls.
            return arrayOfNulls(size)
        }
    }
}
