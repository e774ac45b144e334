package network

import android.os.Parcel
import android.os.Parcelable

/**
 * The session token the server hands out; it identifies the user's session in later requests.
 */
data class AuthToken(val value: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<AuthToken> {
        override fun createFromParcel(source: Parcel) = AuthToken(source.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<AuthToken>(size)
    }
}
