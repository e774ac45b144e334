package app.filter.numeric

import android.os.Parcel
import android.os.Parcelable

/** One step of a numeric filter: its [label] and [value], e.g. "2 Bathrooms" for 2. */
data class NumericOption(
    val label: String,
    val value: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    /** Label, then value; createFromParcel reads them back in that order. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeInt(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NumericOption> {
            override fun createFromParcel(parcel: Parcel) = NumericOption(parcel.readString()!!, parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<NumericOption>(size)
        }
    }
}
