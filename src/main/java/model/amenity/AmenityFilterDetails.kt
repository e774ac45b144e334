/*
 * Groups a list of amenities with a filter name and active flag. It parcels them as a
 * count-prefixed run of amenities followed by the name and flag, and its creator reads them back
 * in that same order.
 */
package model.amenity

import android.os.Parcel
import android.os.Parcelable

data class AmenityFilterDetails(
        val amenities: List<Amenity>,
        val name: String,
        val isActive: Boolean
) : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    // The size prefix tells createFromParcel how many amenities to read before it reaches the
    // name.
    out.writeInt(amenities.size)
    amenities.forEach { it.writeToParcel(out, flags) }
    out.writeString(name)
    out.writeInt(if (isActive) 1 else 0)
  }

  override fun describeContents() = 0

  class AmenityFilterDetailsCreator : Parcelable.Creator<AmenityFilterDetails> {
    override fun createFromParcel(parcel: Parcel): AmenityFilterDetails {
      val size = parcel.readInt()
      val amenities = ArrayList<Amenity>(size)
      repeat(size) {
        // Each entry is read with Amenity's creator, which matches the layout
        // Amenity.writeToParcel wrote inline above.
        amenities.add(Amenity.CREATOR.createFromParcel(parcel))
      }
      val name = parcel.readString()!!
      val isActive = parcel.readInt() != 0

      return AmenityFilterDetails(amenities, name, isActive)
    }

    override fun newArray(size: Int): Array<AmenityFilterDetails?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AmenityFilterDetails> = AmenityFilterDetailsCreator()
  }
}
