package app.remote

import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.model.orders.Order
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The booking backend: a Retrofit interface, paths relative to the environment's API base URL.
 */
interface BookingWebService {
    /** The current price and bookability of the offer with [offerId]. */
    @GET("offers/{offerId}/price")
    fun getOfferPrice(@Path("offerId") offerId: String): Single<OfferPriceInfo>

    /** The order with [orderId], with its full details. */
    @GET("orders/{orderId}")
    fun getOrderDetails(@Path("orderId") orderId: String): Single<Order>

    /** The bookings of the user [userId]. */
    @GET("orders")
    fun getOrders(@Query("uref") userId: String): Single<List<Order>>

    /** The booking [orderId] of the user [userId]. */
    @GET("orders/{orderId}")
    fun getOrder(@Query("uref") userId: String, @Path("orderId") orderId: String): Single<Order>
}
