package network

import android.os.Parcel
import android.os.Parcelable

/**
 * Root address that request paths are resolved against, e.g. "https://host/", or the address of
 * a linked resource.
 */
data class BaseUrl(val value: String) : Parcelable {

    /** Joins [path] onto this address with exactly one slash between them. */
    fun resolve(path: String): String = value.trimEnd('/') + "/" + path.trimStart('/')

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseUrl> = object : Parcelable.Creator<BaseUrl> {
            override fun createFromParcel(parcel: Parcel): BaseUrl = BaseUrl(parcel.readString()!!)

            override fun newArray(size: Int): Array<BaseUrl?> = arrayOfNulls(size)
        }
    }
}
