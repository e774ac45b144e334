/*
 * Parcelable pair of legal description text and an optional page link, written as two strings and
 * read back in the same order.
 */
package com.teldevo.shared.common.search

import android.os.Parcel
import android.os.Parcelable

data class LegalInfo(
    val description: String,
    val pageLink: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(pageLink)
    }

    companion object CREATOR : Parcelable.Creator<LegalInfo> {
        /**
         * The description is asserted non-null on read, so a parcel carrying null in that slot
         * throws here.
         */
        override fun createFromParcel(parcel: Parcel): LegalInfo {
            return LegalInfo(
                description = parcel.readString()!!,
                pageLink = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LegalInfo?> {
            return arrayOfNulls(size)
        }
    }
}
