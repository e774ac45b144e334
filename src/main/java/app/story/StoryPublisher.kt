/*
 * Describes a publisher by four optional fields and, in its init block, refuses to be built with
 * all of them null. When parcelled, the two strings are written directly. Each nullable object is
 * written after an int flag, 1 for present and 0 for absent, and CREATOR reads that flag to decide
 * whether to rebuild the object or pass null.
 */
package app.story

import network.BaseUrl
import android.os.Parcel
import android.os.Parcelable

data class StoryPublisher(
    val name: String?,
    val info: String?,
    val avatar: StoryImage?,
    val url: BaseUrl?,
) : Parcelable {
    /**
     * This check runs for every construction, including the one in createFromParcel, so an
     * all-null publisher cannot be built by either path.
     */
    init {
        if (name == null &&
            info == null &&
            avatar == null &&
            url == null
        ) {
            throw IllegalArgumentException("Failed requirement.")
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(info)

        // For example, a null avatar with a set url writes 0, then 1 followed by the url's own
        // fields.
        avatar
            ?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
            ?: out.writeInt(0)

        url
            ?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
            ?: out.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoryPublisher> = object : Parcelable.Creator<StoryPublisher> {
            // Each flag must be read right before its object, in the same order as writeToParcel,
            // or the later fields would be read from the wrong place in the parcel.
            override fun createFromParcel(parcel: Parcel): StoryPublisher =
                StoryPublisher(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else StoryImage.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else BaseUrl.CREATOR.createFromParcel(parcel),
                )

            override fun newArray(size: Int): Array<StoryPublisher?> = arrayOfNulls(size)
        }
    }
}
