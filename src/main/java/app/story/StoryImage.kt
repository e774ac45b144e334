/*
 * Holds a video id and its link and lets them pass through an Android Parcel. writeToParcel writes
 * the id string and then lets BaseUrl write the link. CREATOR reads the two fields back in the
 * same order.
 */
package app.story

import android.os.Parcel
import android.os.Parcelable
import network.BaseUrl

data class StoryImage(
    val id: String,
    val link: BaseUrl,
) : Parcelable {
    /**
     * The write order (id, then link) must match the read order in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        link.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoryImage> = object : Parcelable.Creator<StoryImage> {
            override fun createFromParcel(parcel: Parcel): StoryImage =
                StoryImage(
                    parcel.readString()!!,
                    BaseUrl.CREATOR.createFromParcel(parcel),
                )

            override fun newArray(size: Int): Array<StoryImage?> = arrayOfNulls(size)
        }
    }
}
