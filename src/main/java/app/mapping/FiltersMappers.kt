/*
 * Translates the domain SearchFilters and its per-filter detail objects into the shared Filters
 * model through the single entry point toFilters. Each filter that is present goes through its own
 * private converter, and an absent one becomes null, so sub-filters map independently. Selection
 * state is recomputed on the way out: sort, price type and rating entries are flagged by comparing
 * their value or code with the filter's selected value. The converters keep no state, so the order
 * of calls does not matter.
 */
package app.mapping

import app.filter.numeric.NumericOption
import app.filter.numeric.NumericOptionsFilterDetails
import app.filter.numeric.getSelectedOption
import filter.SearchFilters
import app.accommodation.AccommodationType
import app.accommodation.AccommodationTypeFilterDetails
import range.CalendarRange
import range.DateRangeDetails
import model.amenity.Amenity
import model.amenity.AmenityFilterDetails
import cancellation.FreeCancellationFilterDetails
import children.ChildrenAgesFilterDetails
import discount.DiscountsDetails
import location.LocationBounds
import location.LocationFilterDetails
import price.PriceFilterDetails
import price.PriceFilterStatus
import rating.RatingDetails
import rating.RatingFilterDetails
import saletype.SaleTypeFilterDetails
import sorting.SortingFilterDetails
import com.teldevo.shared.common.model.Calendar
import com.teldevo.shared.common.model.Value
import com.teldevo.shared.common.model.filters.ChildrenAges
import com.teldevo.shared.common.model.filters.DateRange
import com.teldevo.shared.common.model.filters.Discounts
import com.teldevo.shared.common.model.filters.Distance
import com.teldevo.shared.common.model.filters.DistanceFilter
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.model.filters.FreeCancellationFilter
import com.teldevo.shared.common.model.filters.GeoBounds
import com.teldevo.shared.common.model.filters.Location
import com.teldevo.shared.common.model.filters.Option
import com.teldevo.shared.common.model.filters.OptionFilter
import com.teldevo.shared.common.model.filters.PriceFilter
import com.teldevo.shared.common.model.filters.RatingFilter
import com.teldevo.shared.common.model.filters.SaleTypeFilters
import com.teldevo.shared.common.model.filters.SortingOption
import com.teldevo.shared.common.model.filters.ValueFilter
import dates.DateConverters
import java.util.HashMap

/**
 * Arguments are positional, so their order must follow the Filters constructor; the three nulls
 * and the empty map are passed as fixed values whatever the source holds.
 */
fun SearchFilters.toFilters(): Filters {
    return Filters(
        amenityFilter()?.toValueFilter(),
        accommodationTypeFilter()?.toOtherValueFilter(),
        roomsOption()?.toOptionFilter(),
        bathroomsOption()?.toOptionFilter(),
        guestsOption()?.toOptionFilter(),
        bedsOption()?.toOptionFilter(),
        starsOption()?.toOptionFilter(),
        Distance(
            toDistanceFilter(centreDistance()),
            toDistanceFilter(beachDistance()),
            toDistanceFilter(airportDistance()),
        ),
        priceFilter()?.toPriceFilter(),
        calendar()?.toCalendar(),
        location()?.toLocation(),
        null,
        null,
        null,
        ratingFilter()?.toRatingFilter(),
        saleTypeFilter()?.toSaleTypeFilters(),
        freeCancellationFilter()?.toFreeCancellationFilter(),
        dateRangeFilter()?.dateRange()?.toDateRange(),
        sortingOption()?.toSortingOption(),
        childrenAgesFilter()?.toChildrenAges(),
        discountsFilter()?.toDiscounts(),
        HashMap<String, String>(),
    )
}

/**
 * Month and year come straight from the range, while the arrival becomes a LocalDate before
 * DateConverters.toDate; nights() is converted with toInt().
 */
private fun CalendarRange.toCalendar(): Calendar {
    return Calendar(
        month(),
        year(),
        DateConverters.toDate(arrival().toLocalDate()),
        nights().toInt(),
    )
}

/**
 * Both bounds take the same LocalDate and DateConverters.toDate path as the calendar arrival.
 */
private fun DateRangeDetails.toDateRange(): DateRange {
    return DateRange(
        DateConverters.toDate(bounds().start().toLocalDate()),
        DateConverters.toDate(bounds().end().toLocalDate()),
        nights().toInt(),
    )
}

/**
 * The third argument mirrors enabled() as a number: an enabled discount of 15 gives (15, true, 1),
 * a disabled one (15, false, 0).
 */
private fun DiscountsDetails.toDiscounts(): Discounts {
    return Discounts(
        amount(),
        enabled(),
        if (enabled()) 1 else 0,
    )
}

/**
 * Each available option keeps only its name and value as an Option.
 */
private fun ChildrenAgesFilterDetails.toChildrenAges(): ChildrenAges {
    return ChildrenAges(
        name(),
        active(),
        ages(),
        availableOptions().map { Option(it.name(), it.value()) },
        label(),
    )
}

/**
 * A value is flagged when it equals selected(): with values a and b and selected b, only b's Value
 * gets true, and none is flagged if selected matches no value.
 */
private fun SortingFilterDetails.toSortingOption(): SortingOption {
    return SortingOption(
        label(),
        values().map { Value(it.value, it.label(), it.value == selected()) },
        descending(),
        selected(),
    )
}

/**
 * min() and max() each supply a max, min and step, passed in that order; the final flag is true
 * only for status ENABLED, separately from enabled().
 */
private fun PriceFilterDetails.toPriceFilter(): PriceFilter {
    return PriceFilter(
        currency(),
        enabled(),
        PriceFilter.Values(
            min().max(),
            min().min(),
            min().step(),
        ),
        PriceFilter.Values(
            max().max(),
            max().min(),
            max().step(),
        ),
        types().map {
            // A price type counts as selected when its code equals selectedType(), so several
            // types sharing that code would all be flagged.
            PriceFilter.PriceType(
                it.code(),
                it.label(),
                it.amount(),
                it.code() == selectedType(),
            )
        },
        status() == PriceFilterStatus.ENABLED,
    )
}

/**
 * RatingDetails.of(this) is called three times, and its label fills both the active value and the
 * standalone label argument.
 */
private fun RatingFilterDetails.toRatingFilter(): RatingFilter {
    return RatingFilter(
        name(),
        active(),
        label(),
        RatingFilter.ActiveValue(
            RatingDetails.of(this).max(),
            RatingDetails.of(this).label(),
        ),
        RatingDetails.of(this).label(),
        options().map {
            // An option is selected when its value equals selected(), and the same value is
            // wrapped in its Link.
            RatingFilter.Option(
                it.label(),
                it.value() == selected(),
                it.count(),
                RatingFilter.Link(it.value()),
            )
        },
    )
}

private fun SaleTypeFilterDetails.toSaleTypeFilters(): SaleTypeFilters {
    return SaleTypeFilters(
        name(),
        active(),
        types().map {
            // Unlike the three-argument Value builds elsewhere here, this one also passes the
            // type's description.
            Value(
                it.name(),
                it.label(),
                it.active(),
                it.description,
            )
        },
    )
}

private fun FreeCancellationFilterDetails.toFreeCancellationFilter(): FreeCancellationFilter {
    return FreeCancellationFilter(
        name(),
        label(),
        active(),
        description,
        value(),
    )
}

/**
 * The centre may be absent and then becomes null, while both box corners are always converted.
 */
private fun LocationBounds.toGeoBounds(): GeoBounds {
    return GeoBounds(
        center()?.toLatLon(),
        box().northEast().toLatLon(),
        box().southWest().toLatLon(),
    )
}

private fun LocationFilterDetails.toLocation(): Location {
    return Location(
        name(),
        label(),
        type().value,
        title(),
        placeId(),
        bounds().toGeoBounds(),
    )
}

/**
 * Public, unlike the other converters here; the order of the amenities is kept in the values list.
 */
fun AmenityFilterDetails.toValueFilter(): ValueFilter {
    val filterValues = amenities.map { it.toValueItem() }
    return ValueFilter(
        name,
        isActive,
        ValueFilter.Values(
            filterValues,
        ),
    )
}

private fun Amenity.toValueItem(): Value {
    return Value(
        name,
        label,
        isActive,
    )
}

private fun AccommodationTypeFilterDetails.toOtherValueFilter(): ValueFilter {
    return ValueFilter(
        name,
        isActive,
        ValueFilter.Values(
            accommodationTypes.map { it.toValue() },
        ),
    )
}

private fun AccommodationType.toValue(): Value {
    return Value(
        name,
        label,
        isActive,
    )
}

private fun NumericOptionsFilterDetails.toOptionFilter(): OptionFilter {
    return OptionFilter(
        name,
        isActive,
        activeOptionValue,
        availableOptions.map { option ->
            option.toOption()
        },
        getSelectedOption().label,
        label,
    )
}

private fun NumericOption.toOption() = Option(
    label,
    value,
)

/**
 * Returns null for a missing feature; options keep only their value, dropping the label that
 * OptionFilter options carry.
 */
private fun toDistanceFilter(feature: NumericOptionsFilterDetails?): DistanceFilter? {
    return feature?.let {
        DistanceFilter(
            it.name,
            it.label,
            it.getSelectedOption().label,
            it.availableOptions.map { option ->
                DistanceFilter.Option(
                    option.value,
                )
            },
            it.activeOptionValue,
            it.isActive,
        )
    }
}
