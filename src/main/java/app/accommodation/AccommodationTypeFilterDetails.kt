/*
 * Holds a named filter with its accommodation types and active flag, and flattens them into a
 * Parcel. The list is written as a count followed by each type's own fields, then the name and
 * flag. createFromParcel reads in exactly that order, so the two must change together.
 */
package app.accommodation

import android.os.Parcel
import android.os.Parcelable

data class AccommodationTypeFilterDetails(
    val accommodationTypes: List<AccommodationType>,
    val name: String,
    val isActive: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count tells the reader how many nested types follow; for example, 3 writes 3 and
        // then three label/name/flag groups.
        out.writeInt(accommodationTypes.size)
        for (accommodationType in accommodationTypes) {
            accommodationType.writeToParcel(out, flags)
        }
        out.writeString(name)
        out.writeInt(if (isActive) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccommodationTypeFilterDetails> =
            object : Parcelable.Creator<AccommodationTypeFilterDetails> {
                override fun createFromParcel(parcel: Parcel): AccommodationTypeFilterDetails {
                    val accommodationTypeSize = parcel.readInt()
                    // Capacity is preallocated from the count, and a count of zero yields an empty
                    // list.
                    val accommodations = ArrayList<AccommodationType>(accommodationTypeSize)
                    for (index in 0 until accommodationTypeSize) {
                        accommodations.add(AccommodationType.CREATOR.createFromParcel(parcel))
                    }

                    return AccommodationTypeFilterDetails(
                        accommodationTypes = accommodations,
                        name = parcel.readString()!!,
                        isActive = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<AccommodationTypeFilterDetails?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
