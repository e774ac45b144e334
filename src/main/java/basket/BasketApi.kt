package basket

import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The app server's baskets of add-ons for bookings (paths relative to the API base URL). */
interface BasketApi {
    /** The basket of the booking [orderId] (of the user [userId]), created when it has none. */
    @POST("baskets")
    suspend fun open(@Query("orderId") orderId: String, @Query("uref") userId: String): BasketItems

    /** Chooses the offer [offerId] of the add-on [itemId], or no offer when [offerId] is null. */
    @PUT("baskets/{id}/items/{itemId}")
    suspend fun select(@Path("id") basketId: String, @Path("itemId") itemId: String, @Query("offerId") offerId: String?): BasketItems

    /** Chooses the way to pay. */
    @PUT("baskets/{id}/payment")
    suspend fun selectPayment(@Path("id") basketId: String, @Query("method") method: String): BasketItems

    /** Buys the chosen add-ons with the chosen way to pay. */
    @POST("baskets/{id}/order")
    suspend fun order(@Path("id") basketId: String): BasketItems
}
