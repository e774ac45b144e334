package app.remote

import com.teldevo.shared.common.model.guests.Guests
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.shared.common.model.orders.OrderCancellationForm
import com.teldevo.shared.common.model.price.PriceDetailContent
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Single
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The booking backend, as the app uses it (booking.BookingRepositoryImpl over the booking API):
 * answers with errors fail the returned Single.
 */
interface BookingWebService {
    /** The current price and bookability of the offer with [offerId]. */
    fun getOfferPrice(offerId: String): Single<OfferPriceInfo>

    fun fetchOffer(offerId: String, searchParams: SearchParams): Single<Offer>

    fun getPriceDetails(offerId: String, searchParams: SearchParams): Single<PriceDetailContent>

    fun getGuests(offerId: String, searchParams: SearchParams): Single<Guests>

    /** The form the bookings of the user [userId] are cancelled with. */
    fun getCancellationForm(userId: String): Single<OrderCancellationForm>

    /** Asks to cancel the booking [orderId] with the answers of [form]; true once recorded. */
    fun submitCancellation(userId: String, orderId: String, form: OrderCancellationForm): Single<Boolean>

    /** The order with [orderId], with its full details. */
    fun getOrderDetails(orderId: String): Single<Order>

    /** The bookings of the user [userId]. */
    fun getOrderList(userId: String): Single<List<Order?>>

    /** The booking [orderId] of the user [userId]. */
    fun getOrder(userId: String, orderId: String): Single<Order>

    /** Signals each price details answer. */
    fun getEventFlow(): MutableSharedFlow<Unit>
}
