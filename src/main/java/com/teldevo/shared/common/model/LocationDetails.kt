package com.teldevo.shared.common.model

import android.os.Parcel
import android.os.Parcelable

/** The name and picture of one location (destination), keyed by [locationId]. */
data class LocationDetails(
    val locationId: String,
    val label: String?,
    val image: Image? = null,
) : Parcelable {

    // The id and label, then a 0/1 flag for a missing image, followed by its three sizes.
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Image(parcel.readString(), parcel.readString(), parcel.readString())
    )

    /** Must mirror the parcel constructor step for step. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationId)
        parcel.writeString(label)
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(image.small)
            parcel.writeString(image.medium)
            parcel.writeString(image.large)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationDetails> {
        override fun createFromParcel(parcel: Parcel): LocationDetails {
            return LocationDetails(parcel)
        }

        override fun newArray(size: Int): Array<LocationDetails?> {
            return arrayOfNulls(size)
        }
    }
}
