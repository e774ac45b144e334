/*
 * Exposes one DayOfWeek2 as a single-valued filter attribute keyed "dow", whose value is the day's
 * number, not its name. The descriptor limits values to the numbers of the enum's constants.
 * Parceling writes the day's name through DayOfWeek2 and reads it back with DayOfWeek2's creator,
 * so the two must stay in step.
 */
package app.model.range

import android.os.Parcel
import android.os.Parcelable
import filters.AbstractAttribute
import filters.AttributeDescriptor
import filters.AttributeType
import valuetype.StringListType

class DayOfWeekAttribute(private val dayOfWeek: DayOfWeek2) : AbstractAttribute() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DayOfWeekAttribute> = DayOfWeekAttributeCreator()

        fun createDescriptor(): AttributeDescriptor {
            return AttributeDescriptor(
                "dow",
                AttributeType.SINGLE,
                StringListType(enumValues<DayOfWeek2>().map { it.number.toString() })
            )
        }
    }

    class DayOfWeekAttributeCreator : Parcelable.Creator<DayOfWeekAttribute> {

        override fun createFromParcel(parcel: Parcel): DayOfWeekAttribute {
            return DayOfWeekAttribute(DayOfWeek2.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<DayOfWeekAttribute?> {
            return arrayOfNulls(size)
        }
    }

    override fun getDescriptor(): AttributeDescriptor {
        return createDescriptor()
    }

    override fun getValue(): String {
        // For example, WED gives "3", which matches an entry in the descriptor's list.
        return dayOfWeek.number.toString()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        dayOfWeek.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
