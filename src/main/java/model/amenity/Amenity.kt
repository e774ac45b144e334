/*
 * Holds an amenity's label, name and active flag, and parcels them in a fixed order with the flag
 * stored as an int, 1 or 0.
 */
package model.amenity

import android.os.Parcel
import android.os.Parcelable

data class Amenity(
        val label: String,
        val name: String,
        val isActive: Boolean
) : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(label)
    out.writeString(name)
    out.writeInt(if (isActive) 1 else 0)
  }

  override fun describeContents() = 0

  class AmenityCreator : Parcelable.Creator<Amenity> {
    /**
     * Reads must follow writeToParcel's order: label, name, flag. A null string read fails the
     * non-null assertion.
     */
    override fun createFromParcel(parcel: Parcel) = Amenity(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
    )

    override fun newArray(size: Int): Array<Amenity?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Amenity> = AmenityCreator()
  }
}
