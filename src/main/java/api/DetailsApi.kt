package api

import app.sales.SalesArgumentViewData
import checkout.CheckoutProvider
import com.teldevo.reviews.model.Ratings
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The offer details backend: a Retrofit interface, paths relative to the environment's API base URL. */
interface DetailsApi {

    /** The price of the offer [offerId] for the stay of the search [params], line by line, with its policies. */
    @GET("details/{offerId}/price")
    fun getPriceDetails(@Path("offerId") offerId: String, @QueryMap params: Map<String, String>): Single<OfferPriceInfo>

    /** The sales arguments of the offer [offerId]: its short reasons to book. */
    @GET("details/{offerId}/sales-arguments")
    fun getSalesArguments(@Path("offerId") offerId: String): Single<List<SalesArgumentViewData>>

    /** The reviews of the offer [offerId], with its scores on other review sites. */
    @GET("details/{offerId}/reviews")
    fun getRatings(@Path("offerId") offerId: String): Single<Ratings>

    /** The questions guests ask about the offer [offerId] for the stay of [params], with their answers. */
    @GET("details/{offerId}/help")
    fun getDetailsHelp(@Path("offerId") offerId: String, @QueryMap params: Map<String, String>): Single<com.teldevo.shared.common.model.DetailsHelpResult>

    /** The summary of the reviews of the offer [offerId], computed by the summary service. */
    @GET("details/{offerId}/reviews/summary")
    fun getReviewSummary(@Path("offerId") offerId: String): Single<app.summary.ReviewSummaryDto>

    /** The reviews [reviewIds] of the offer [offerId] translated into the app's language. */
    @GET("details/{offerId}/reviews/translations")
    fun getTranslatedRatings(@Path("offerId") offerId: String, @Query("ids[]") reviewIds: List<String>): Single<Ratings>

    /** Opens the in-app checkout of the offer [offerId] at the provider's [link] for the stay of [params]. */
    @POST("checkout")
    fun prepareCheckout(
        @Query("offerId") offerId: String,
        @Query("link") link: String,
        @QueryMap params: Map<String, String>,
    ): Single<CheckoutProvider.PreparedCheckout>

    /** The prepared checkout [checkoutId]: its payment page and booking, or why it was refused. */
    @GET("checkout/{checkoutId}")
    fun getCheckout(@Path("checkoutId") checkoutId: String): Single<CheckoutProvider.CheckoutState>

    /** The checkout form of [checkoutId] for the stay of [params]: the offer, its price, the guest's fields, the payment methods, the terms. */
    @GET("checkout/{checkoutId}/form")
    fun getCheckoutForm(@Path("checkoutId") checkoutId: String, @QueryMap params: Map<String, String>): Single<CheckoutProvider.CheckoutFormAnswer>

    /** Books the checkout [checkoutId] with the guest's [fields] and the stay's; answers the order or what is wrong with the fields. */
    @retrofit2.http.FormUrlEncoded
    @POST("checkout/{checkoutId}/booking")
    fun book(@Path("checkoutId") checkoutId: String, @retrofit2.http.FieldMap fields: Map<String, String>): Single<CheckoutProvider.BookingAnswer>
}
