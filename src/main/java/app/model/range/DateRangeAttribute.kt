/*
 * Wraps an ExtendedDateRange as a single-valued filter attribute keyed "dateRange", whose value is
 * the range's own toString form. Parceling passes straight through to ExtendedDateRange, so the
 * parcel holds only the range's fields, and createFromParcel must read them back with
 * ExtendedDateRange's creator in the same order writeToParcel wrote them.
 */
package app.model.range

import android.os.Parcel
import android.os.Parcelable
import filters.AbstractAttribute
import filters.AttributeDescriptor
import filters.AttributeType

class DateRangeAttribute(private val extendedDateRange: ExtendedDateRange) : AbstractAttribute() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateRangeAttribute> = DateRangeAttributeCreator()

        fun createDescriptor(): AttributeDescriptor {
            // The value type is AllLoadedState rather than a list of allowed strings, unlike the
            // other range attributes.
            return AttributeDescriptor("dateRange", AttributeType.SINGLE, AllLoadedState)
        }
    }

    class DateRangeAttributeCreator : Parcelable.Creator<DateRangeAttribute> {
        override fun createFromParcel(parcel: Parcel): DateRangeAttribute? {
            return DateRangeAttribute(ExtendedDateRange.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<DateRangeAttribute?> {
            return arrayOfNulls(size)
        }

    }

    override fun getDescriptor(): AttributeDescriptor {
        return createDescriptor()
    }

    override fun getValue(): String {
        return extendedDateRange.toString()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        extendedDateRange.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
