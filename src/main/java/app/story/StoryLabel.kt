/*
 * Holds a label text with an optional icon. Both are parcelled as strings: icon first, then label.
 */
package app.story

import android.os.Parcel
import android.os.Parcelable

data class StoryLabel(
    val icon: String?,
    val label: String,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(icon)
        out.writeString(label)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoryLabel> = object : Parcelable.Creator<StoryLabel> {
            // Fields are read in write order. icon may come back null, while label is asserted
            // non-null because the constructor only accepts a non-null label.
            override fun createFromParcel(parcel: Parcel): StoryLabel =
                StoryLabel(
                    parcel.readString(),
                    parcel.readString()!!,
                )

            override fun newArray(size: Int): Array<StoryLabel?> = arrayOfNulls(size)
        }
    }
}
