/*
 * A filter attribute holding one basket item id. Its descriptor names it basketItemIds as a unique
 * collection with default settings. It is parcelled as that single string and rebuilt through
 * CREATOR.
 */
package basket

import filters.AbstractAttribute
import filters.AttributeDescriptor
import filters.AttributeType
import filter.FilterDefaults
import android.os.Parcel
import android.os.Parcelable

class BasketItemId(private val itemId: String) : AbstractAttribute() {
    /**
     * Builds a new descriptor on each call.
     */
    override fun getDescriptor(): AttributeDescriptor = BasketItemId.createDescriptor()
    override fun getValue(): String = this.itemId

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the id is written, so createFromParcel must read back exactly one string.
        out.writeString(itemId)
    }

    class ItemIdCreator : Parcelable.Creator<BasketItemId> {
        override fun createFromParcel(parcel: Parcel): BasketItemId {
            // The non-null assertion throws if the parcel holds a null string.
            return BasketItemId(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BasketItemId?> {
            return arrayOfNulls<BasketItemId>(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Android requires for Parcelable lookup.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BasketItemId> = ItemIdCreator()

        fun createDescriptor(): AttributeDescriptor {
            return AttributeDescriptor("basketItemIds", AttributeType.UNIQUE_COLLECTION, FilterDefaults.DEFAULT)
        }
    }
}
