/*
 * Wraps a pet count as a parcelable filter attribute. Its value is the count as a decimal string,
 * and its descriptor is a single, long-typed attribute keyed "pets". Parceling writes and reads
 * exactly one int, so writeToParcel and Creator must change together.
 */
package pets

import filters.AbstractAttribute
import filters.AttributeDescriptor
import filters.AttributeType
import valuetype.LongType
import android.os.Parcel
import android.os.Parcelable

class PetCount(
    private val count: Int
) : AbstractAttribute() {
    override fun describeContents(): Int {
        return 0
    }

    override fun getDescriptor(): AttributeDescriptor {
        return createDescriptor()
    }

    override fun getValue(): String {
        return count.toString()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(count)
    }

    class Creator : Parcelable.Creator<PetCount> {
        override fun createFromParcel(parcel: Parcel): PetCount {
            return PetCount(parcel.readInt())
        }

        override fun newArray(size: Int): Array<PetCount?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PetCount> = PetCount.Creator()

        /**
         * A new descriptor is built on each call, including each getDescriptor call.
         */
        fun createDescriptor(): AttributeDescriptor = AttributeDescriptor(
            key = "pets",
            type = AttributeType.SINGLE,
            metaType = LongType
        )
    }
}
