/*
 * Implements the booking web service by calling BookingApi and turning each response into a domain
 * value inside an RxJava Single. Most calls add a version query parameter, and user-scoped calls
 * also add the user reference. Error flags and missing payloads throw ApiException inside map, so
 * the Single fails instead of emitting. Each price details response also pushes a Unit into a
 * shared flow that callers get from getEventFlow.
 */
package booking

import api.BookingApi

import kotlinx.coroutines.channels.BufferOverflow

import kotlinx.coroutines.flow.MutableSharedFlow

import com.teldevo.shared.common.errors.exceptions.webservices.ApiException
import com.teldevo.shared.common.model.guests.Guests
import com.teldevo.shared.common.model.guests.GuestsFactory
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.shared.common.model.orders.OrderCancellationForm
import com.teldevo.shared.common.model.orders.OrderCancellationFormResult
import com.teldevo.shared.common.model.orders.OrderCancellationResult
import com.teldevo.shared.common.model.orders.OrderListResult
import com.teldevo.shared.common.model.orders.OrderResult
import com.teldevo.shared.common.model.price.PriceDetailContent
import com.teldevo.shared.common.model.price.PriceDetailsResult
import com.teldevo.shared.common.search.SearchParams

import io.reactivex.Single

import java.util.HashMap

import app.elements.c_2

import nh.E_2

import app.remote.BookingWebService

class BookingRepositoryImpl(private val bookingApi: BookingApi) : BookingWebService {

    companion object

    /**
     * Has no replay and one extra buffer slot that drops the oldest entry, so tryEmit never
     * suspends or fails. Events are lost when no collector is subscribed.
     */
    private val priceDetailsEvents: MutableSharedFlow<Unit> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Builds a fresh map per call with version 2.0.0 for most requests; getOrderDetails passes its
     * own version string instead.
     */
    private fun buildVersionParams() = hashMapOf("version" to "2.0.0")

    /**
     * Merges the version entry with the user reference, so uRef "u1" gives {version=2.0.0,
     * uref=u1}. A new map is built on every call.
     */
    private fun buildUrefParams(uRef: String) = HashMap<String, String>().apply {
        putAll(buildVersionParams())
        put("uref", uRef)
    }

    /**
     * Passed straight through, with no version parameters and no error check.
     */
    override fun getOfferPrice(offerId: String) = bookingApi.getOfferPrice(offerId)

    override fun fetchOffer(offerId: String, searchParams: SearchParams) =
        bookingApi.fetchOffer(offerId, buildVersionParams(), searchParams.toExportMap())

    override fun getPriceDetails(offerId: String, searchParams: SearchParams): Single<PriceDetailContent> =
        bookingApi.getPriceDetails(offerId, buildVersionParams(), searchParams.toExportMap())
            .map(object : (PriceDetailsResult) -> PriceDetailContent {
                override fun invoke(result: PriceDetailsResult): PriceDetailContent {
                    // signal each price details response to collectors
                    priceDetailsEvents.tryEmit(Unit)
                    // The event is emitted before this check, so collectors are signalled for
                    // error responses too. An error or a null payload throws, and map turns that
                    // into a failed Single.
                    if (result.hasErrors) throw ApiException(result.errorMessageWithContext)
                    return result.priceDetailContent
                        ?: throw ApiException("Failed to retrieve valid price details from the API.")
                }
            })

    override fun getGuests(offerId: String, searchParams: SearchParams): Single<Guests> =
        bookingApi.getGuests(offerId, buildVersionParams(), searchParams.toExportMap())
            .map(object : (E_2) -> Guests {
                // Converts the raw response through c_2.d.g and GuestsFactory, with no error
                // check, unlike the order and price mappings.
                override fun invoke(it: E_2): Guests {
                    return GuestsFactory.create(c_2.d.g(it.j0()))
                }
            })

    override fun getCancellationForm(userId: String): Single<OrderCancellationForm> =
        bookingApi.getCancellationForm(buildUrefParams(userId))
            .map(object : (OrderCancellationFormResult) -> OrderCancellationForm {
                override fun invoke(result: OrderCancellationFormResult): OrderCancellationForm {
                    if (result.hasErrors) throw ApiException(result.errorMessageWithContext)
                    return result.form
                        ?: throw ApiException("Failed to retrieve a valid order cancellation form from the remote API.")
                }
            })

    override fun submitCancellation(
        userId: String,
        orderId: String,
        form: OrderCancellationForm
    ): Single<Boolean> {
        // In the form body, the reason field is keyed by its own name and holds the label of the
        // selected option. It falls back to the first option when no index is set. uref is sent
        // both here and in the query map.
        val data = hashMapOf<String, String>(
            "uref" to userId,
            "orderId" to orderId,
            form.reasonSelection.name to form.reasonSelection.options[form.reasonSelection.selectedOptionIndex
                ?: 0].label
        )
        // Adds the free-text message under its field name only when it has a value.
        form.messageInput.value?.also { data[form.messageInput.name] = it }

        return bookingApi.cancelOrder(buildUrefParams(userId), data)
            .map(object : (OrderCancellationResult) -> Boolean {
                override fun invoke(result: OrderCancellationResult): Boolean {
                    if (result.hasErrors) throw ApiException(result.errorMessageWithContext)
                    // A null isSaved without errors is treated as a failure, not as a false
                    // result.
                    return result.isSaved
                        ?: throw ApiException("The remote API returned an invalid response, but there was no error.")
                }
            })
    }

    /**
     * Queries with version 1.0.0 and no user reference. As in getOrder, the returned order is
     * marked hasDetails = true.
     */
    override fun getOrderDetails(orderId: String): Single<Order> =
        bookingApi.getOrderDetails(orderId, "1.0.0")
            .map(object : (OrderResult) -> Order {
                override fun invoke(result: OrderResult): Order {
                    if (result.hasErrors) throw ApiException(result.errorMessageWithContext)
                    return (result.order
                        ?: throw ApiException("Failed to retrieve valid order information from the remote API."))
                        .apply { hasDetails = true }
                }
            })


    override fun getOrderList(userId: String): Single<List<Order?>> {
        return bookingApi.getOrders(buildUrefParams(userId))
            .map(object : (OrderListResult) -> List<Order?> {
                override fun invoke(result: OrderListResult): List<Order?> {
                    if (result.hasErrors) throw ApiException(result.errorMessageWithContext)
                    // Only a null list is rejected; the list itself may contain null entries.
                    return result.orders
                        ?: throw ApiException("Failed to retrieve a valid list of orders from the remote API.")
                }
            })
    }


    override fun getOrder(userId: String, orderId: String): Single<Order> {
        return bookingApi.getOrder(orderId, buildUrefParams(userId))
            .map(object : (OrderResult) -> Order {
                override fun invoke(result: OrderResult): Order {
                    if (result.hasErrors) throw ApiException(result.errorMessageWithContext)
                    return (result.order
                        ?: throw ApiException("Failed to retrieve valid order details from the remote API."))
                        .apply { hasDetails = true }
                }
            })
    }

    /**
     * Returns the same mutable flow instance on every call, so any caller can both collect from it
     * and emit into it.
     */
    override fun getEventFlow(): MutableSharedFlow<Unit> {
        return priceDetailsEvents
    }
}
