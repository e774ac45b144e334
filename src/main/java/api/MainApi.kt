package api

import com.teldevo.data.models.LocationDetailsResult
import com.teldevo.data.models.details.OfferDetails
import com.teldevo.data.models.ShortLinkResult
import com.teldevo.shared.common.model.CustomerSupportInfo
import com.teldevo.data.models.UserResult
import com.teldevo.data.models.WishListActionResult
import com.teldevo.data.models.WishListsResult
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.SearchDetailsResult
import com.teldevo.shared.common.model.SearchResult
import com.teldevo.shared.common.model.Story
import com.teldevo.data.webservices.search.requests.PollRequest
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The app's main backend calls. Paths are relative to the environment's API base URL. */
interface MainApi {

    /** Shortens the app link [url] for sharing. */
    @GET("shortlinks")
    fun getShortLink(@Query("url") url: String): Single<ShortLinkResult>

    /** The customer support contacts of the current market. */
    @GET("customersupport")
    fun getCustomerSupportInfo(): Single<CustomerSupportInfo>

    /** The details (name, image) of the locations with [ids]. */
    @GET("locations")
    fun getLocationDetails(@Query("ids[]") ids: Array<String>): Single<LocationDetailsResult>

    /** The offers with [ids]. */
    @GET("offers")
    fun getOffers(@Query("ids[]") ids: List<String>): Single<List<Offer>>

    /** The ids of the other units (rooms, apartments) of the offer [offerId] for the search [params]. */
    @GET("offers/{offerId}/units")
    fun getMultiUnits(@Path("offerId") offerId: String, @QueryMap params: Map<String, String>): Single<com.teldevo.shared.common.model.offers.MultiUnitsResult>

    /** The details of the offer [offerId] (description, information groups, rooms, owner) for the search [params]. */
    @GET("details/{offerId}")
    fun getOfferDetails(@Path("offerId") offerId: String, @QueryMap params: Map<String, String>): Single<OfferDetails>

    /** The signed-in user, with the ids of the user's wish lists. */
    @GET("user")
    fun getUser(): Single<UserResult>

    /** Deletes the account of the user whose session [authorization] names, giving the survey's [reason] and [comment]. */
    @DELETE("account")
    fun deleteUser(
        @Header("Authorization") authorization: String,
        @Query("reason") reason: String,
        @Query("comment") comment: String?,
    ): Completable

    /** The wish lists with [ids], with their offers. */
    @GET("wishlists")
    fun getWishLists(@Query("ids[]") ids: List<String>): Single<WishListsResult>

    @POST("wishlists")
    fun createWishList(@Query("title") title: String): Single<WishListActionResult>

    @PUT("wishlists/{id}")
    fun renameWishList(@Path("id") wishListId: String, @Query("title") title: String): Single<WishListActionResult>

    @DELETE("wishlists/{id}")
    fun deleteWishList(@Path("id") wishListId: String): Single<WishListActionResult>

    /** Stops following the wish list [wishListId] that someone shared with the user. */
    @DELETE("wishlists/{id}/follower")
    fun forgetWishList(@Path("id") wishListId: String): Single<WishListActionResult>

    /** Saves [offerId], found with the search [params], to each list of [wishListIds]. */
    @POST("wishlists/offers/{offerId}")
    fun addOffer(
        @Path("offerId") offerId: String,
        @Query("ids[]") wishListIds: List<String>,
        @QueryMap params: Map<String, String>,
    ): Single<WishListActionResult>

    /** Removes [offerId] from each list of [wishListIds]. */
    @DELETE("wishlists/offers/{offerId}")
    fun removeOffer(@Path("offerId") offerId: String, @Query("ids[]") wishListIds: List<String>): Single<WishListActionResult>

    @DELETE("wishlists/{id}/offers/{offerId}")
    fun removeOfferFromWishList(@Path("id") wishListId: String, @Path("offerId") offerId: String): Single<WishListActionResult>

    /** The first [limit] offers of the search screen [screenId] (e.g. the market's top offers). */
    @GET("screens/{screenId}/offers")
    fun fetchSearchDetails(@Path("screenId") screenId: String, @Query("limit") limit: Int): Single<SearchDetailsResult>

    /** Starts a search in [placeId] with the search [params]. */
    @GET("search")
    fun search(@Query("placeId") placeId: String?, @QueryMap params: Map<String, String>): Single<SearchResult>

    @GET("search/count")
    fun searchCount(@Query("placeId") placeId: String?, @QueryMap params: Map<String, String>): Single<SearchResult>

    /** Polls the live search of [request]. */
    @POST("search/poll")
    fun poll(@Body request: PollRequest, @QueryMap params: Map<String, String>): Single<SearchResult>

    @GET("stories")
    fun story(@Query("id") storyId: String, @Query("placeId") placeId: String?, @QueryMap params: Map<String, String>): Single<Story>

    /** The offers [ids] (comma-joined) as the search [params] find them. */
    @GET("search/offers")
    fun offersByIds(@Query("placeId") placeId: String?, @Query("ids") ids: String, @QueryMap params: Map<String, String>): Single<SearchResult>

    /** The searches suggested beside the search [params]. */
    @GET("search/alternatives")
    fun searchAlternatives(@Query("placeId") placeId: String?, @QueryMap params: Map<String, String>): Single<SearchResult>

    @GET("search/calendar")
    fun searchCalendar(@Query("placeId") placeId: String?, @QueryMap params: Map<String, String>): Single<SearchDetailsResult>

    /** Registers the device's push token for the user (none when signed out) and market. */
    @POST("app/tokens")
    fun registerAppToken(
        @Query("token") token: String,
        @Query("user_id") userId: String?,
        @Query("market") market: String,
        @Query("user_agent") userAgent: String,
    ): Completable

    /** The offer's availability for [months] months from [month] of [year]. */
    @GET("availability/{offerId}")
    fun getAvailabilityCalendar(
        @Path("offerId") offerId: String,
        @Query("months") months: Int,
        @Query("month") month: Int,
        @Query("year") year: Int,
    ): Single<com.teldevo.data.models.AvailabilityCalendarResult>
}
