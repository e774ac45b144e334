package languages

import android.os.Parcel
import android.os.Parcelable

/**
 * One A/B test the server put this client into: the test's [name] and the [value] (variant) it
 * got.
 */
data class AbTest(val name: String, val value: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<AbTest> {
        override fun createFromParcel(source: Parcel) =
            AbTest(source.readString().orEmpty(), source.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<AbTest>(size)
    }
}

/** The A/B tests of a settings response. */
data class AbTests(val items: List<AbTest>)
