/*
 * Carries the search header's state across Android process or component boundaries as a
 * Parcelable: a location label, an optional bounds flag, optional KeyFilters and a compared-offer
 * count. writeToParcel and CREATOR.createFromParcel must keep the same field order. Each nullable
 * non-string field is written as a 0/1 presence int followed by its value.
 */
package com.teldevo.shared.common.search

import android.os.Parcel
import android.os.Parcelable

data class HeaderData(
    val locationLabel : String? = null,
    val hasSearchFilterBounds : Boolean? = null,
    val filters: KeyFilters? = null,
    val comparedOfferCount: Int = 0,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(locationLabel)
        // Encoding example: null writes a single 0, true writes 1 then 1, and false writes 1 then
        // 0.
        if (hasSearchFilterBounds == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(if (hasSearchFilterBounds) 1 else 0)
        }
        if (filters == null) out.writeInt(0)
        else {
            out.writeInt(1)
            // KeyFilters' fields are written inline right after the presence marker, so its layout
            // becomes part of this one.
            filters.writeToParcel(out, flags)
        }
        out.writeInt(comparedOfferCount)
    }

    companion object CREATOR : Parcelable.Creator<HeaderData> {

        override fun createFromParcel(parcel: Parcel): HeaderData {
            // Kotlin evaluates named arguments in the order they are written, so these reads
            // follow the write order above.
            return HeaderData(
                locationLabel = parcel.readString(),
                hasSearchFilterBounds = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                filters = if (parcel.readInt() == 0) null else KeyFilters.createFromParcel(parcel),
                comparedOfferCount = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HeaderData?> {
            return arrayOfNulls(size)
        }
    }
}
