/*
 * Assembles a fully populated SearchState fixture for the search screen. createSearchState builds
 * two SearchFilters. The first is a catalogue of available filters with fixed labels, options and
 * map bounds. The second is a selected set in which only properties is non-null. Offers come from
 * OfferFactory with the same index and prefix scheme that OfferListFactory uses. The two boolean
 * flags switch the prioritized tokens and the Snowplow schema of the search context, while
 * everything except the offer coordinates is written as literals.
 */
package app.testdata

import app.accommodation.AccommodationType
import app.accommodation.AccommodationTypeFilterDetails
import app.attribute.AttributeHolderFactory
import app.content.ErrorState
import app.content.SearchState
import app.filter.cancellation.FreeCancellationFilter
import app.filter.childrenages.ChildAgeOption
import app.filter.childrenages.ChildrenAgesFilter
import app.filter.location.LocationFilterDetails
import app.filter.location.MapBounds
import app.filter.numeric.NumericOption
import app.filter.numeric.NumericOptionsFilterDetails
import app.filter.numeric.SearchFilters
import app.filter.price.Money
import app.filter.price.PriceFilter
import app.filter.price.PriceOption
import app.filter.rating.RatingFilter
import app.filter.rating.RatingOption
import app.filter.saletype.SaleTypeFilter
import app.filter.saletype.SaleTypeOption
import app.filter.sort.SortFilter
import app.filter.sort.SortOption
import app.location.LocationId
import app.model.range.DateFilterDetails
import app.model.range.DateRangeFilter
import app.search.Arrival
import app.search.BaseUrl
import app.search.LatLng
import app.search.LatLngBounds
import app.search.SearchContext
import app.search.SnowplowContext
import model.amenity.Amenity
import model.amenity.AmenityFilterDetails
import kotlin.collections.emptyList
import kotlin.collections.listOf

/**
 * Factory for creating testdata for search screen.
 */
object SearchStateFactory {

    /**
     * offerIdPrefix and offerCount go straight to OfferFactory, which gives ids from "p_offer_0"
     * to "p_offer_4" for prefix "p" and count 5; a count of zero or less leaves the offer list
     * empty. withPrioritizedTokens only decides whether the single "test_token" entry is present.
     * useSearchContext only picks which of two schema strings the SnowplowContext receives, and
     * the search context with its JSON is attached in both cases.
     */
    fun createSearchState(
        offerIdPrefix: String,
        offerCount: Int,
        withPrioritizedTokens: Boolean,
        useSearchContext: Boolean,
    ): SearchState {
        // The catalogue of available filters. Its map bounds span latitude 51 to 55 and longitude
        // 11 to 15, centred at 53 and 13. OfferFactory draws latitude from "51.i" up to "54.i" and
        // longitude from "11.i" up to "14.i", where i is the offer index. Both ranges stay below
        // 55 and 15 for any non-negative index, so every generated offer lies inside these bounds.
        // Most numeric filters have both firstOption and lastOption set to 0, while bathrooms uses
        // 1, which matches the value of its first option. The minimum and maximum possible prices
        // are identical Money values. discount and rating are left null. The last argument of each
        // NumericOptionsFilterDetails is passed by position after named arguments, which Kotlin
        // accepts only while it stays in its declared position.
        val offerFilters = SearchFilters(
            location = LocationFilterDetails(
                location = LocationId("location_id"),
                label = "Location Label",
                value = "Location Name",
                mapBounds = MapBounds(
                    center = LatLng(
                        latitude = 53.0,
                        longitude = 13.0,
                    ),
                    bounds = LatLngBounds(
                        southWest = LatLng(
                            latitude = 51.0,
                            longitude = 11.0
                        ),
                        northEast = LatLng(
                            latitude = 55.0,
                            longitude = 15.0
                        )
                    ),

                    ),
                name = "locationFilters",
                regionBound = true
            ),
            arrival = DateFilterDetails(
                arrival = Arrival(
                    year = 2024,
                    month = 5,
                    day = 20
                ),
                duration = 3,
                name = "calendarFilter",
                maxAdvanceMonths = true
            ),
            adults = NumericOptionsFilterDetails(
                label = "Adults",
                firstOption = 0,
                lastOption = 0,
                options = listOf(NumericOption("0 Adults", 0), NumericOption("1 Adult", 1)),
                name = "adults",
                active = true,
                AttributeHolderFactory.create()
            ),
            children = NumericOptionsFilterDetails(
                label = "Children",
                firstOption = 0,
                lastOption = 0,
                options = listOf(NumericOption("0 Children", 0), NumericOption("1 Child", 1)),
                name = "children",
                active = true,
                AttributeHolderFactory.create()
            ),
            childrenAges = ChildrenAgesFilter(
                label = "Children Ages",
                selectedValue = emptyList(),
                options = listOf(ChildAgeOption("Under 1", 0), ChildAgeOption("1 year old", 1)),
                name = "children_ages",
                active = false
            ),
            bedrooms = NumericOptionsFilterDetails(
                label = "Bedrooms",
                firstOption = 0,
                lastOption = 0,
                options = listOf(NumericOption("Any", 0), NumericOption("1 Bedroom", 1)),
                name = "bedrooms",
                active = true,
                AttributeHolderFactory.create()
            ),
            bathrooms = NumericOptionsFilterDetails(
                label = "Bathrooms",
                firstOption = 1,
                lastOption = 1,
                options = listOf(NumericOption("1 Bathroom", 1), NumericOption("2 Bathrooms", 2)),
                name = "bathrooms",
                active = true,
                AttributeHolderFactory.create()
            ),
            discount = null,
            price = PriceFilter(
                minPossible = Money(
                    decimalValue = 9,
                    fractionValue = 1000,
                    currencyCode = "EUR"
                ),
                maxPossible = Money(
                    decimalValue = 9,
                    fractionValue = 1000,
                    currencyCode = "EUR"
                ),
                minSelected = "totalPrice",
                currencies = listOf(
                    PriceOption("perNight", "Per night", 1),
                    PriceOption("totalPrice", "Total", 4)
                ),
                maxSelected = null,
                name = "price",
                active = false,
            ),
            freeCancellation = FreeCancellationFilter(
                name = "freeCancellation",
                label = "Free cancellation",
                description = "Free cancellation description",
                showIcon = true,
                isSelected = false,
            ),
            rating = null,
            properties = AmenityFilterDetails(
                properties = listOf(
                    Amenity(
                        "Pets allowed",
                        "pets_allowed",
                        false
                    ),
                    Amenity(
                        "Internet",
                        "internet",
                        false
                    ),
                    Amenity(
                        "Pool",
                        "pool",
                        false
                    )
                ),
                name = "properties",
                active = false
            ),
            type = AccommodationTypeFilterDetails(
                accommodationTypes = listOf(
                    AccommodationType(
                        "House",
                        "holiday_house",
                        false
                    ),
                    AccommodationType(
                        "Apartment",
                        "holiday_apartment",
                        false
                    ),
                    AccommodationType(
                        "Park",
                        "holiday_park",
                        false
                    )
                ),
                name = "type",
                active = false
            ),
            distance = NumericOptionsFilterDetails(
                label = "Distance to Center",
                firstOption = 0,
                lastOption = 0,
                options = listOf(NumericOption("Any", 0), NumericOption("Max 200m", 1)),
                name = "",
                active = false,
                AttributeHolderFactory.create()
            ),
            distanceToSki = NumericOptionsFilterDetails(
                label = "Distance to Ski",
                firstOption = 0,
                lastOption = 0,
                options = listOf(NumericOption("Any", 0), NumericOption("Max 200m", 1)),
                name = "",
                active = false,
                AttributeHolderFactory.create()
            ),
            distanceToWater = NumericOptionsFilterDetails(
                label = "Distance to Water",
                firstOption = 0,
                lastOption = 0,
                options = listOf(NumericOption("Any", 0), NumericOption("Max 200m", 1)),
                name = "toWater",
                active = false,
                AttributeHolderFactory.create()
            ),
            saleType = SaleTypeFilter(
                instantlyBookable = listOf(
                    SaleTypeOption(
                        label = "Instantly bookable",
                        description = "Instantly bookable description",
                        value = "always_instantly_bookable",
                        selected = false
                    )
                ),
                name = "saleType",
                active = false
            ),
            sort = SortFilter(
                label = "Sort",
                defaultValue = "default",
                selectedValue = "default",
                options = listOf(
                    SortOption("Default", "default"),
                    SortOption("Best Value", "best_value")
                ),
                name = "sot",
                active = false
            ),
            reviewRating = RatingFilter(
                label = "",
                firstOption = 1,
                lastOption = 1,
                options = listOf(
                    RatingOption("3.5+", 3.5f, 3),
                    RatingOption("3+", 3.0f, 2),
                    RatingOption("Any", 1.0f, 1)
                ),
                name = "rating",
                active = false
            ),
            dateRange = DateRangeFilter(
                label = null,
                start = Arrival(year = 2024, month = 5, day = 1),
                firstOption = 12,
                name = "dateRange",
                active = false
            ),
        )

        // The selected filter state. Every field is null except properties, which repeats the
        // three amenity keys of the catalogue with all flags false. Here the AmenityFilterDetails
        // arguments are passed by position, so reordering that constructor's parameters would
        // silently change which value lands where.
        val selectedFilters = SearchFilters(
            location = null,
            arrival = null,
            adults = null,
            children = null,
            childrenAges = null,
            bedrooms = null,
            bathrooms = null,
            discount = null,
            price = null,
            freeCancellation = null,
            rating = null,
            properties = AmenityFilterDetails(
                listOf(
                    Amenity(
                        "Pets Allowed",
                        "pets_allowed",
                        false
                    ),
                    Amenity(
                        "Internet",
                        "internet",
                        false
                    ),
                    Amenity(
                        "Pool",
                        "pool",
                        false
                    )
                ),
                "properties",
                false
            ),
            type = null,
            distance = null,
            distanceToSki = null,
            distanceToWater = null,
            saleType = null,
            sort = null,
            reviewRating = null,
            dateRange = null
        )

        // The title, pagination messages, honeyCombType and error state are fixed. Offers are
        // generated inline with the same mapping as OfferListFactory.createOffers, so an equal
        // prefix and count produce matching ids, but each call draws fresh coordinates. The search
        // context JSON is a fixed literal that does not depend on the filters built above or on
        // offerCount. Only its Snowplow schema string changes with useSearchContext.
        val searchState = SearchState(
            title = "Test",
            offers = (0..<offerCount).map { index ->
                OfferFactory.createOffer(index, offerIdPrefix)
            },
            paginationMessages = emptyList(),
            filters = offerFilters,
            selectedFilters = selectedFilters,
            prioritizedTokens = if (withPrioritizedTokens) listOf(
                "test_token"
            ) else emptyList(),
            honeyCombType = null,
            errorState = ErrorState(
                description = "Test description",
                buttonOpenPageUrl = BaseUrl("https://www.holiday-rentals.example")
            ),
            searchContext = SearchContext(
                json = """{
    "location": "Deutschland/Ostsee",
    "locationIds": [
        "5460aecab790d",
        "5460aeb204e17"
    ],
    "isNear": false,
    "checkIn": "2024-02-05",
    "checkOut": "2024-02-09",
    "duration": 4,
    "vertical": "VR",
    "tags": [],
    "priceType": "totalPrice",
    "screen": "search",
    "groupedResults": 300,
    "results": 149616,
    "bedrooms": 0,
    "persons": 0,
    "adults": 0,
    "isMapFiltered": false,
    "locationId": "5460aeb204e17",
    "searchId": "cf602c1f4c500824",
    "queryId": "08f6b73caf734c56",
    "bathrooms": 1
}""",
                snowplowContext = if (useSearchContext)
                    SnowplowContext("iglu:com.teldevo/context-search/jsonschema/3-15-0") else
                    SnowplowContext("iglu:com.teldevo/context-alt-search/jsonschema/1-5-2")
            )
        )

        // Returned as built, with nothing stored between calls, so each call creates new filter
        // and offer objects.
        return searchState
    }
}
