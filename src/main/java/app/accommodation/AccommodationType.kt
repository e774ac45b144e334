/*
 * An accommodation type entry that can be sent through an Android Parcel. writeToParcel writes
 * label, name and the flag as an int, and CREATOR reads them back in that same order.
 */
package app.accommodation

import android.os.Parcel
import android.os.Parcelable

data class AccommodationType(
    val label: String,
    val name: String,
    val isActive: Boolean
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        out.writeString(name)
        // The flag is stored as 1 or 0, and reading treats any nonzero int as true.
        out.writeInt(if (isActive) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccommodationType> =
            object : Parcelable.Creator<AccommodationType> {
                override fun createFromParcel(parcel: Parcel): AccommodationType {
                    return AccommodationType(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<AccommodationType?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
