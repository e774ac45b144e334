/*
 * A filter attribute whose value is a single property type name, parcelled as just that string.
 * Its descriptor comes from the companion's createDescriptor, which builds a fresh
 * AttributeDescriptor under the key "type" as a unique collection with FilterDefaults.DEFAULT, so
 * callers can get the descriptor without an instance.
 */
package app.accommodation

import android.os.Parcel
import android.os.Parcelable
import filters.AbstractAttribute
import filters.AttributeDescriptor
import filters.AttributeType
import filter.FilterDefaults

class PropertyTypeFilter(private val name: String) : AbstractAttribute() {

    override fun getValue(): String = name

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getDescriptor(): AttributeDescriptor {
        return createDescriptor()
    }

    class PropertyTypeFilterCreator : Parcelable.Creator<PropertyTypeFilter> {
        override fun createFromParcel(parcel: Parcel): PropertyTypeFilter {
            // Reading back expects the string that writeToParcel wrote, and a null string throws.
            return PropertyTypeFilter(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PropertyTypeFilter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PropertyTypeFilter> = PropertyTypeFilterCreator()

        fun createDescriptor(): AttributeDescriptor {
            return AttributeDescriptor(
                "type",
                AttributeType.UNIQUE_COLLECTION, FilterDefaults.DEFAULT
            )
        }
    }
}
