package app.booking

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** How an offer is booked on site: at once, or by a binding inquiry the provider confirms. */
enum class OnsiteType { ONSITE_BOOKING, ONSITE_INQUIRY }

/**
 * The offer of a booking: its property (name, place, region), the unit let and how it is booked
 * on site, with its [imageUrls]. Parcelled as its JSON.
 */
data class BookingDetails2(
    val property: Property?,
    val unit: OfferUnit?,
    val onsiteType: OnsiteType?,
    val imageUrls: List<String>,
) : Parcelable {

    data class Property(val name: String, val coordinates: Coordinates?, val region: Region?)

    data class Coordinates(val latitude: Double, val longitude: Double)

    data class Region(val name: String)

    data class OfferUnit(val name: String)

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookingDetails2> {
            override fun createFromParcel(source: Parcel): BookingDetails2 =
                Gson().fromJson(source.readString(), BookingDetails2::class.java)

            override fun newArray(size: Int): Array<BookingDetails2?> = arrayOfNulls(size)
        }
    }
}
