/*
 * Holds an order id and an optional click id and moves them through an Android Parcel, writing and
 * reading the two strings in the same order.
 */
package app.dorrevio

import android.os.Parcel
import android.os.Parcelable

data class LorroRixConfig(val orderId: String, val clickId: String?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LorroRixConfig> {
            // Reads fields in writeToParcel's order; a null orderId makes the !! throw.
            override fun createFromParcel(source: Parcel): LorroRixConfig = LorroRixConfig(
                orderId = source.readString()!!,
                clickId = source.readString()
            )

            override fun newArray(size: Int): Array<LorroRixConfig?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(orderId)
        writeString(clickId)
    }

    override fun describeContents(): Int = 0
}
