package app.lorrorix.api

import app.environment.Environment
import io.reactivex.Single
import kotlinx.coroutines.rx2.await
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The order details service behind the booking confirmation page. */
class LorroRixApi(private val service: Service) {

    /** The order [orderId] in the market of [environment]. */
    suspend fun getOrderDetails(orderId: String, environment: Environment): OrderDetails =
        service.getOrderDetails(orderId, environment.settings.endpoints.marketCode.value).await()

    interface Service {
        @GET("order-details/{orderId}")
        fun getOrderDetails(@Path("orderId") orderId: String, @Query("market") market: String): Single<OrderDetails>
    }
}
