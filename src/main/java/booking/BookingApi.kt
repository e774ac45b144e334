package booking

import com.teldevo.data.models.OnsiteInquiryFormResult
import com.teldevo.data.models.OnsiteInquiryFormSubmitResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The booking service's inquiry calls: a Retrofit interface, paths relative to the environment's API base URL. */
interface BookingApi {
    /** The inquiry form of [type] of the provider's offer [offerId], in form version [version], for the search [params]. */
    @GET("inquiry/{offerId}")
    fun getInquiryForm(
        @Path("offerId") offerId: String,
        @Query("type") type: String,
        @Query("version") version: String,
        @QueryMap params: Map<String, String>,
    ): Single<OnsiteInquiryFormResult>

    /** Sends the filled inquiry form of [type] [formParams] under the form's key [providerId]. */
    @POST("inquiry/{providerId}")
    fun postInquiryForm(
        @Path("providerId") providerId: String,
        @Query("type") type: String,
        @QueryMap formParams: Map<String, String>,
    ): Single<OnsiteInquiryFormSubmitResult>
}
