package app.model.range

import android.os.Parcel
import android.os.Parcelable
import domain.Arrival
import domain.shiftedBy

/**
 * [Arrival] date with subsequent [start] and [length] represents a date range.
 *
 */
data class ExtendedDateRange(val arrival: Arrival, val start: Long, val length: Long) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ExtendedDateRange> {
        override fun createFromParcel(parcel: Parcel): ExtendedDateRange {
            // Kotlin evaluates arguments left to right, so this reads arrival, then start, then
            // length, matching writeToParcel.
            return ExtendedDateRange(Arrival.CREATOR.createFromParcel(parcel), parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<ExtendedDateRange?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        arrival.writeToParcel(out, flags)
        out.writeLong(start)
        out.writeLong(length)
    }

    /**
     * With start 5 and length 2, the bounds are the arrival shifted by -2 and by 7.
     */
    override fun toString(): String {
        // Range from length before arrival up to start + length after arrival
        return QrGenerationOptions(arrival.shiftedBy(-length), arrival.shiftedBy(start + length)).toString()
    }
}
