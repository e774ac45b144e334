package network

import android.os.Parcel
import android.os.Parcelable

/**
 * The User-Agent header the app sends with every request to its server.
 */
data class UserAgent(val value: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<UserAgent> {
        override fun createFromParcel(source: Parcel) = UserAgent(source.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<UserAgent>(size)
    }
}
