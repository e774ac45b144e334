/*
 * Holds an optional list of location details read from the JSON "locations" field, and moves it
 * through Android parcels by hand. The parcel constructor reads the values in the same order that
 * writeToParcel writes them. CREATOR sends all unparceling through that constructor.
 */
package com.teldevo.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.teldevo.shared.common.model.LocationDetails

data class LocationDetailsResult(
    @SerializedName("locations")
    val locations: List<LocationDetails>?
) : Parcelable {

    // A leading 0/1 flag marks a null list, followed by the size and each item.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val list = ArrayList<LocationDetails?>(size)
            // Items are read back in the order they were written, and this class's loader is used
            // to resolve the item type.
            repeat(size) { list.add(parcel.readParcelable(LocationDetailsResult::class.java.classLoader)) }
            @Suppress("UNCHECKED_CAST")
            (list as List<LocationDetails>)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (locations == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the items so the reader knows how many to read; an empty
            // list writes flag 1 and then size 0.
            parcel.writeInt(locations.size)
            for (location in locations) {
                parcel.writeParcelable(location, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationDetailsResult> {
        override fun createFromParcel(parcel: Parcel): LocationDetailsResult {
            return LocationDetailsResult(parcel)
        }

        override fun newArray(size: Int): Array<LocationDetailsResult?> {
            return arrayOfNulls(size)
        }
    }
}
