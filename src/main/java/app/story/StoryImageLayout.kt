/*
 * Lists the two image layouts, each paired with the string used for it in JSON. A layout is
 * parcelled by its enum constant name, not by that string.
 */
package app.story

import android.os.Parcel
import android.os.Parcelable

enum class StoryImageLayout(val value: String) : Parcelable {
    ORIGINAL_RATIO("original_ratio"),
    FULL_HEIGHT("full_height");

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoryImageLayout> = object : Parcelable.Creator<StoryImageLayout> {
            // valueOf matches the stored constant name, such as "FULL_HEIGHT", and throws if no
            // constant has that name.
            override fun createFromParcel(parcel: Parcel): StoryImageLayout =
                StoryImageLayout.valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<StoryImageLayout?> = arrayOfNulls(size)
        }
    }
}
