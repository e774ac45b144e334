/*
 * Two tags whose short strings TaggedValue.toString appends as suffixes; each is parceled by its
 * constant name, not by that string.
 */
package app.listing

import android.os.Parcel
import android.os.Parcelable

enum class Tag(val value: String) : Parcelable {
    FORCED("a"), BOOSTED("d");

    companion object CREATOR : Parcelable.Creator<Tag> {

        override fun createFromParcel(parcel: Parcel): Tag {
            // Reads the name written by writeToParcel; valueOf throws IllegalArgumentException on
            // a name that matches no constant.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Tag?> {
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
