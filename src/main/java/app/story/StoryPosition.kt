/*
 * Lists the five positions, each paired with the string used for it in JSON. A position is
 * parcelled by its enum constant name, not by that string.
 */
package app.story

import android.os.Parcel
import android.os.Parcelable

enum class StoryPosition(val value: String) : Parcelable {
    LEFT("left"),
    CENTER("center"),
    RIGHT("right"),
    ABOVE("above"),
    BELOW("below");

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoryPosition> = object : Parcelable.Creator<StoryPosition> {
            // valueOf matches the stored constant name, such as "CENTER", and throws if no
            // constant has that name.
            override fun createFromParcel(parcel: Parcel): StoryPosition =
                StoryPosition.valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<StoryPosition?> = arrayOfNulls(size)
        }
    }
}
