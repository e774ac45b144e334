package domain

import android.os.Parcel
import android.os.Parcelable
import app.mapping.toLocalDate

/** A calendar date as sent by the API: year, month (1-12) and day of month. */
data class Arrival(
    private val year: Int,
    private val month: Int,
    private val day: Int,
) : Parcelable {
    fun year(): Int = year

    fun month(): Int = month

    fun day(): Int = day

    override fun describeContents(): Int = 0

    /** Year, month, day; [CREATOR] reads them back in that order. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(year)
        out.writeInt(month)
        out.writeInt(day)
    }

    companion object CREATOR : Parcelable.Creator<Arrival> {
        override fun createFromParcel(parcel: Parcel): Arrival = Arrival(parcel.readInt(), parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<Arrival?> = arrayOfNulls(size)
    }
}

/** The date [days] days later (earlier when negative). */
fun Arrival.shiftedBy(days: Long): Arrival = toLocalDate().plusDays(days).let { Arrival(it.year, it.monthValue, it.dayOfMonth) }
