/*
 * Holds a display-ready summary of a search, such as date labels, an extra-days label, date-mode
 * flags, a filter count and guest counts. Every field is a var, so an updater can fill in a fresh
 * instance one step at a time. The parcel layout is three nullable strings followed by five ints,
 * and createFromParcel reads them back in the same sequence. HeaderData embeds this layout inline.
 */
package com.teldevo.shared.common.search

import android.os.Parcel
import android.os.Parcelable

data class KeyFilters(
    var dateFromLabel: String? = null, var dateToLabel: String? = null,
    var additionalDaysLabel: String? = null,
    var isFlexibleDates: Boolean = false,
    var isAdditionalDays: Boolean = false,
    var filtersCount: Int = 0,
    var guestsDefaultValue: Int = 0,
    var guestsValue: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(dateFromLabel)
        out.writeString(dateToLabel)
        out.writeString(additionalDaysLabel)
        // Booleans are stored as 1 or 0, and reading treats any nonzero int as true.
        out.writeInt(if (isFlexibleDates) 1 else 0)
        out.writeInt(if (isAdditionalDays) 1 else 0)
        out.writeInt(filtersCount)
        out.writeInt(guestsDefaultValue)
        out.writeInt(guestsValue)
    }

    companion object CREATOR : Parcelable.Creator<KeyFilters> {

        /**
         * A Parcel has no field names, so these reads must match writeToParcel's order exactly, or
         * every later value shifts.
         */
        override fun createFromParcel(parcel: Parcel): KeyFilters {
            return KeyFilters(
                dateFromLabel = parcel.readString(),
                dateToLabel = parcel.readString(),
                additionalDaysLabel = parcel.readString(),
                isFlexibleDates = parcel.readInt() != 0,
                isAdditionalDays = parcel.readInt() != 0,
                filtersCount = parcel.readInt(),
                guestsDefaultValue = parcel.readInt(),
                guestsValue = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<KeyFilters?> {
            return arrayOfNulls(size)
        }
    }

}
