package api

import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.model.orders.OrderCancellationFormResult
import com.teldevo.shared.common.model.orders.OrderCancellationResult
import com.teldevo.shared.common.model.orders.OrderListResult
import com.teldevo.shared.common.model.orders.OrderResult
import com.teldevo.shared.common.model.price.PriceDetailsResult
import io.reactivex.Single
import nh.E_2
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The booking backend: a Retrofit interface, paths relative to the environment's API base URL;
 * [params] carry the API version and, for the user's bookings, the user ("uref").
 */
interface BookingApi {
    /** The current price and bookability of the offer with [offerId]. */
    @GET("offers/{offerId}/price")
    fun getOfferPrice(@Path("offerId") offerId: String): Single<OfferPriceInfo>

    @GET("booking/offers/{offerId}")
    fun fetchOffer(@Path("offerId") offerId: String, @QueryMap params: Map<String, String>, @QueryMap search: Map<String, String>): Single<Offer>

    @GET("booking/offers/{offerId}/price")
    fun getPriceDetails(@Path("offerId") offerId: String, @QueryMap params: Map<String, String>, @QueryMap search: Map<String, String>): Single<PriceDetailsResult>

    @GET("booking/offers/{offerId}/guests")
    fun getGuests(@Path("offerId") offerId: String, @QueryMap params: Map<String, String>, @QueryMap search: Map<String, String>): Single<E_2>

    /** The bookings of the user named in [params]. */
    @GET("orders")
    fun getOrders(@QueryMap params: Map<String, String>): Single<OrderListResult>

    /** The booking [orderId] of the user named in [params], with its details. */
    @GET("orders/{orderId}")
    fun getOrder(@Path("orderId") orderId: String, @QueryMap params: Map<String, String>): Single<OrderResult>

    /** The booking [orderId] with its details, found by its id alone (e.g. from a link). */
    @GET("orders/{orderId}")
    fun getOrderDetails(@Path("orderId") orderId: String, @Query("version") version: String): Single<OrderResult>

    /** The form the bookings of the user named in [params] are cancelled with. */
    @GET("orders/cancellation")
    fun getCancellationForm(@QueryMap params: Map<String, String>): Single<OrderCancellationFormResult>

    /** Asks to cancel the booking that [data] names (orderId), with the form's answers. */
    @FormUrlEncoded
    @POST("orders/cancellation")
    fun cancelOrder(@QueryMap params: Map<String, String>, @FieldMap data: Map<String, String>): Single<OrderCancellationResult>
}
