/*
 * Holds a Long duration as a single-valued filter attribute keyed "duration" with LongType values.
 * getValue renders it in decimal, and parseDuration in DurationParser turns that text back into an
 * attribute. The parcel holds exactly one long, written by writeToParcel and read by
 * createFromParcel.
 */
package app.model.range

import android.os.Parcel
import android.os.Parcelable
import filters.AbstractAttribute
import filters.AttributeDescriptor
import filters.AttributeType
import valuetype.LongType

class DurationAttribute(val duration: Long) : AbstractAttribute() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DurationAttribute> = DurationAttributeCreator()

        fun createDescriptor(): AttributeDescriptor {
            return AttributeDescriptor("duration", AttributeType.SINGLE, LongType)
        }
    }

    class DurationAttributeCreator : Parcelable.Creator<DurationAttribute> {

        override fun createFromParcel(parcel: Parcel): DurationAttribute {
            // Reads the single long that writeToParcel wrote; nothing else is in the parcel.
            return DurationAttribute(parcel.readLong())
        }

        override fun newArray(size: Int): Array<DurationAttribute?> {
            return arrayOfNulls(size)
        }
    }

    override fun getDescriptor(): AttributeDescriptor {
        return createDescriptor()
    }

    override fun getValue(): String {
        // Plain decimal, for example 90 gives "90" and -5 gives "-5", so toLongOrNull can read it
        // back.
        return duration.toString()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(duration)
    }

    override fun describeContents(): Int {
        return 0
    }
}
