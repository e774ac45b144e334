/*
 * Parcelable enum of weekdays, each carrying a number from 1 for MON to 7 for SUN. It is parceled
 * by constant name, not by number or ordinal.
 */
package app.model.range

import android.os.Parcel
import android.os.Parcelable

enum class DayOfWeek2(val number: Int) : Parcelable {

    MON(1),
    TUE(2),
    WED(3),
    THU(4),
    FRI(5),
    SAT(6),
    SUN(7);

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DayOfWeek2> = DayOfWeekCreator()
    }

    class DayOfWeekCreator : Parcelable.Creator<DayOfWeek2> {

        override fun createFromParcel(parcel: Parcel): DayOfWeek2 {
            // Throws if the parcel holds null or a string that is not a constant name, such as
            // "MONDAY".
            return DayOfWeek2.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DayOfWeek2?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

}
