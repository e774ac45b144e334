/*
 * Wraps a TaggedValue as a filter attribute. getValue exposes the tagged string form, and
 * getDescriptor builds a fresh single-valued descriptor keyed "id" on each call. Parceling is
 * handed wholly to TaggedValue, so createFromParcel reads back exactly what writeToParcel wrote.
 */
package app.listing

import filters.AbstractAttribute
import filters.AttributeDescriptor
import filters.AttributeType
import filter.FilterDefaults
import android.os.Parcel
import android.os.Parcelable

class ItemId(private val id: TaggedValue) : AbstractAttribute() {

    companion object CREATOR : Parcelable.Creator<ItemId> {

        fun createDescriptor(): AttributeDescriptor {
            return AttributeDescriptor("id", AttributeType.SINGLE, FilterDefaults.DEFAULT)
        }

        override fun createFromParcel(parcel: Parcel): ItemId {
            return ItemId(TaggedValue.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ItemId?> {
            return arrayOfNulls(size)
        }
    }

    override fun getValue(): String = id.toString()

    override fun getDescriptor(): AttributeDescriptor = createDescriptor()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes nothing of its own, so the parcel layout is TaggedValue's: the value string, the
        // tag count, then each tag.
        id.writeToParcel(out, flags)
    }
}
