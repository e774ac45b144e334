/*
 * Holds a numeric choice filter and carries it across Android parcels: a label, a list of options,
 * the active and default option values, a name, an active flag and its search attributes. The
 * constructor rejects any instance whose active or default value is missing from the options, and
 * the parcel writer and the creator must keep the same field order.
 */
package app.filter.numeric

import android.os.Parcel
import android.os.Parcelable
import filters.AttributeHolder

data class NumericOptionsFilterDetails(
    val label: String,
    val activeOptionValue: Int,
    val defaultOptionValue: Int,
    val availableOptions: List<NumericOption>,
    val name: String,
    val isActive: Boolean,
    val expectedSearchParameters: AttributeHolder
) : Parcelable {

    /**
     * Both checks throw IllegalArgumentException on failure, so a filter with an empty options
     * list can never be constructed.
     */
    init {
        require(availableOptions.any { it.value == activeOptionValue })
        require(availableOptions.any { it.value == defaultOptionValue })
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(label)
        writeInt(activeOptionValue)
        writeInt(defaultOptionValue)
        // The count goes first so the creator knows how many options to read back.
        writeInt(availableOptions.size)
        availableOptions.forEach { it.writeToParcel(this, flags) }
        writeString(name)
        writeInt(if (isActive) 1 else 0)
        writeParcelable(expectedSearchParameters, flags)
    }

    class NumericOptionsFilterDetailsCreator : Parcelable.Creator<NumericOptionsFilterDetails> {

        override fun createFromParcel(src: Parcel): NumericOptionsFilterDetails = src.run {
            NumericOptionsFilterDetails(
                readString()!!,
                readInt(),
                readInt(),
                (1..readInt()).map { NumericOption.CREATOR.createFromParcel(src) },
                readString()!!,
                readInt() != 0,
                readParcelable(NumericOptionsFilterDetails::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<NumericOptionsFilterDetails?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NumericOptionsFilterDetails> = NumericOptionsFilterDetailsCreator()
    }
}
