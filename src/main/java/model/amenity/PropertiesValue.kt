/*
 * Wraps a single name as a filter attribute whose value is that name and whose descriptor is built
 * from "properties", UNIQUE_COLLECTION and FilterDefaults.DEFAULT. Only the name is parceled, so a
 * round trip rebuilds the same attribute.
 */
package model.amenity

import android.os.Parcel
import android.os.Parcelable
import filters.AbstractAttribute
import filters.AttributeDescriptor
import filters.AttributeType
import filter.FilterDefaults

class PropertiesValue(private val name: String) : AbstractAttribute() {

  override fun getValue(): String = name

  override fun getDescriptor(): AttributeDescriptor = createDescriptor()

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(name)
  }

  override fun describeContents() = 0

  class PropertiesValueCreator : Parcelable.Creator<PropertiesValue> {
    /**
     * Reads back the single string that writeToParcel wrote.
     */
    override fun createFromParcel(parcel: Parcel) = PropertiesValue(parcel.readString()!!)
    override fun newArray(size: Int): Array<PropertiesValue?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PropertiesValue> = PropertiesValueCreator()

    /**
     * Builds a new descriptor on every call; getDescriptor delegates here, so all instances share
     * the same descriptor contents.
     */
    fun createDescriptor(): AttributeDescriptor {
      return AttributeDescriptor(
          "properties",
          AttributeType.UNIQUE_COLLECTION,
          FilterDefaults.DEFAULT
      )
    }
  }
}
