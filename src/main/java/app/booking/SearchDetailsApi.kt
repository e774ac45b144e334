package app.booking

import app.attributes.AttributeHolder
import app.environment.Environment
import io.reactivex.Single
import kotlinx.coroutines.rx2.await
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The offers of the search service, loaded by their ids for the search of the attributes. */
class SearchDetailsApi(private val service: Service) {

    /** The offers [hashIds] for the search of [attributes] in the market of [environment], in that order. */
    suspend fun getDetails(hashIds: List<String>, attributes: AttributeHolder, environment: Environment): Results {
        val answer = service.getOffers(
            hashIds.joinToString(","), attributes.params + ("market" to environment.settings.endpoints.marketCode.value)
        ).await()
        return Results(answer.offers.map { Result(it.toBookingDetails()) })
    }

    data class Results(val results: List<Result>)

    data class Result(val offer: BookingDetails2)

    /** An offer as the search service sends it. */
    data class Offer(
        val title: String,
        val generalTitle: String?,
        val shortLocation: String?,
        val geoLocation: BookingDetails2.Coordinates?,
        val offerBookingType: String?,
        val images: List<Map<String, String>>?,
    ) {
        /** "booking" offers are booked at once, "inquiry" ones by an inquiry; others not on site. */
        fun toBookingDetails() = BookingDetails2(
            property = BookingDetails2.Property(title, geoLocation, shortLocation?.let { BookingDetails2.Region(it) }),
            unit = generalTitle?.let { BookingDetails2.OfferUnit(it) },
            onsiteType = when (offerBookingType) {
                "booking" -> OnsiteType.ONSITE_BOOKING
                "inquiry" -> OnsiteType.ONSITE_INQUIRY
                else -> null
            },
            imageUrls = images.orEmpty().mapNotNull { it["large"] },
        )
    }

    data class OffersAnswer(val offers: List<Offer>)

    interface Service {
        @GET("search/offers")
        fun getOffers(@Query("ids") ids: String, @QueryMap params: Map<String, String>): Single<OffersAnswer>
    }
}
