/*
 * Pairs a list of strings with a reference string and makes the pair parcelable. Equality and
 * hashing use only the reference, so two entries with different lists but the same reference count
 * as equal, and a set keeps only one of them.
 */
package org.zalrivan.easybible.model

import android.os.Parcel
import android.os.Parcelable

data class PreferenceEntity(var bcvArray: List<String>, var reference: String) : Parcelable {
    /**
     * Reads the list first and then the string, the order writeToParcel writes them in; the !!
     * throws if the parcel holds null for either field.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(bcvArray)
        parcel.writeString(reference)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PreferenceEntity) {
            return false
        }

        return other.reference == reference
    }

    // Equality only considers the reference, so the hash must too.
    override fun hashCode(): Int {
        return reference.hashCode()
    }

    /**
     * The companion is named CREATOR so Android finds it as the static field that the Parcelable
     * contract requires.
     */
    companion object CREATOR : Parcelable.Creator<PreferenceEntity> {
        override fun createFromParcel(parcel: Parcel): PreferenceEntity {
            return PreferenceEntity(parcel)
        }

        override fun newArray(size: Int): Array<PreferenceEntity?> {
            return arrayOfNulls(size)
        }
    }
}
