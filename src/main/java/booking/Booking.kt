package booking

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import model.TimeValue

/**
 * A booking's order as the order details service sends it for its confirmation page
 * (GET order-details/{orderId}): the offer ([hashId]) and the search it was booked from, its
 * provider, the stay's dates and times, the address, the price lines, how it is paid and the
 * provider's customer support, the guest. Parcelled as its JSON.
 */
data class Booking(
    val hashId: String?,
    val searchParams: StaySearch,
    val offerName: String,
    val providerName: String,
    val contact: String,
    val arrivalDate: TimeValue,
    val departureDate: TimeValue,
    val arrivalTimes: TimeRange?,
    val departureTimes: TimeRange?,
    val addressLine1: String?,
    val addressLine2: String?,
    val policies: Policies,
    val withConfirmation: Boolean,
    val paymentInfo: PaymentInfo?,
    val priceItems: List<PriceItem>,
    val images: List<String>,
    val customerSupport: CustomerSupport?,
    val paymentMethod: PaymentMethod?,
    val paymentOptions: PaymentOptions?,
    val person: Person? = null,
) : Parcelable {

    /** The guest who booked. */
    data class Person(val name: String?, val email: String?)

    /** The stay that was searched and booked. */
    data class StaySearch(val arrival: String, val departure: String, val adults: Int, val children: Int)

    data class TimeRange(val start: TimeValue?, val end: TimeValue?)

    data class Policies(val checkIn: String?, val checkOut: String?)

    /** [method] is the payment method's key; [status] is "paid" once the payment went through. */
    data class PaymentInfo(val isHtgPayment: Boolean, val method: String?, val status: String?)

    /** One price line: [title] (what) and [description] (the amount). */
    data class PriceItem(val title: String, val description: String)

    /** How the guest reaches the provider's customer support. */
    data class CustomerSupport(val email: String?, val phone: String?, val fax: String?)

    data class PaymentMethod(val items: List<Item>) {
        data class Item(val value: String, val label: String, val selected: Boolean)
    }

    data class PaymentOptions(val primary: Option?, val secondary: Option?, val tertiary: Option?) {
        data class Option(val provider: Provider?)
        data class Provider(val name: String?)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Booking> {
            override fun createFromParcel(source: Parcel): Booking = Gson().fromJson(source.readString(), Booking::class.java)

            override fun newArray(size: Int): Array<Booking?> = arrayOfNulls(size)
        }
    }
}
