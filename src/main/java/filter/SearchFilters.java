/*
 * Holds the details of every filter kind a search result can offer, fixed once at construction.
 * Callers pass all values positionally to the one constructor and read each back through a getter
 * named like its field. Nothing is computed, checked or combined in between, so the object only
 * carries the server's description from where it is built to where filters are shown.
 */
package filter;

import app.accommodation.AccommodationTypeFilterDetails;
import app.filter.numeric.NumericOptionsFilterDetails;
import cancellation.FreeCancellationFilterDetails;
import children.ChildrenAgesFilterDetails;
import discount.DiscountsDetails;
import location.LocationFilterDetails;
import model.amenity.AmenityFilterDetails;
import price.PriceFilterDetails;
import range.CalendarRange;
import range.DateRangeFilterDetails;
import rating.RatingFilterDetails;
import saletype.SaleTypeFilterDetails;
import sorting.SortingFilterDetails;

/** The filters a search result offers, as the server describes them; each is null when not offered. */
public final class SearchFilters {
    private final AmenityFilterDetails amenityFilter;
    private final AccommodationTypeFilterDetails accommodationTypeFilter;
    /**
     * Eight consecutive fields from here share the type NumericOptionsFilterDetails, so only their
     * position and name tell them apart and the compiler cannot notice two of them swapped.
     */
    private final NumericOptionsFilterDetails roomsOption;
    private final NumericOptionsFilterDetails bathroomsOption;
    private final NumericOptionsFilterDetails guestsOption;
    private final NumericOptionsFilterDetails bedsOption;
    private final NumericOptionsFilterDetails starsOption;
    private final NumericOptionsFilterDetails centreDistance;
    private final NumericOptionsFilterDetails beachDistance;
    private final NumericOptionsFilterDetails airportDistance;
    private final PriceFilterDetails priceFilter;
    /**
     * The calendar is a CalendarRange, kept apart from dateRangeFilter further down; neither is
     * derived from the other.
     */
    private final CalendarRange calendar;
    private final LocationFilterDetails location;
    private final RatingFilterDetails ratingFilter;
    private final SaleTypeFilterDetails saleTypeFilter;
    private final FreeCancellationFilterDetails freeCancellationFilter;
    private final DateRangeFilterDetails dateRangeFilter;
    private final SortingFilterDetails sortingOption;
    private final ChildrenAgesFilterDetails childrenAgesFilter;
    private final DiscountsDetails discountsFilter;

    /**
     * Takes all twenty values in field order and stores each as given, null included. Because
     * eight parameters share NumericOptionsFilterDetails, passing the beds option in the guests
     * position still compiles, and guestsOption() then returns the beds details.
     */
    public SearchFilters(AmenityFilterDetails amenityFilter, AccommodationTypeFilterDetails accommodationTypeFilter, NumericOptionsFilterDetails roomsOption, NumericOptionsFilterDetails bathroomsOption, NumericOptionsFilterDetails guestsOption, NumericOptionsFilterDetails bedsOption, NumericOptionsFilterDetails starsOption, NumericOptionsFilterDetails centreDistance, NumericOptionsFilterDetails beachDistance, NumericOptionsFilterDetails airportDistance, PriceFilterDetails priceFilter, CalendarRange calendar, LocationFilterDetails location, RatingFilterDetails ratingFilter, SaleTypeFilterDetails saleTypeFilter, FreeCancellationFilterDetails freeCancellationFilter, DateRangeFilterDetails dateRangeFilter, SortingFilterDetails sortingOption, ChildrenAgesFilterDetails childrenAgesFilter, DiscountsDetails discountsFilter) {
        this.amenityFilter = amenityFilter;
        this.accommodationTypeFilter = accommodationTypeFilter;
        this.roomsOption = roomsOption;
        this.bathroomsOption = bathroomsOption;
        this.guestsOption = guestsOption;
        this.bedsOption = bedsOption;
        this.starsOption = starsOption;
        this.centreDistance = centreDistance;
        this.beachDistance = beachDistance;
        this.airportDistance = airportDistance;
        this.priceFilter = priceFilter;
        this.calendar = calendar;
        this.location = location;
        this.ratingFilter = ratingFilter;
        this.saleTypeFilter = saleTypeFilter;
        this.freeCancellationFilter = freeCancellationFilter;
        this.dateRangeFilter = dateRangeFilter;
        this.sortingOption = sortingOption;
        this.childrenAgesFilter = childrenAgesFilter;
        this.discountsFilter = discountsFilter;
    }

    /**
     * Getters carry no get prefix and return the stored reference unchanged, so a null passed to
     * the constructor comes back as null.
     */
    public AmenityFilterDetails amenityFilter() {
        return amenityFilter;
    }

    public AccommodationTypeFilterDetails accommodationTypeFilter() {
        return accommodationTypeFilter;
    }

    public NumericOptionsFilterDetails roomsOption() {
        return roomsOption;
    }

    public NumericOptionsFilterDetails bathroomsOption() {
        return bathroomsOption;
    }

    public NumericOptionsFilterDetails guestsOption() {
        return guestsOption;
    }

    public NumericOptionsFilterDetails bedsOption() {
        return bedsOption;
    }

    public NumericOptionsFilterDetails starsOption() {
        return starsOption;
    }

    /**
     * Returns the eighth constructor argument, the first of the three distance options after the
     * five room and guest style options.
     */
    public NumericOptionsFilterDetails centreDistance() {
        return centreDistance;
    }

    public NumericOptionsFilterDetails beachDistance() {
        return beachDistance;
    }

    public NumericOptionsFilterDetails airportDistance() {
        return airportDistance;
    }

    public PriceFilterDetails priceFilter() {
        return priceFilter;
    }

    /**
     * Returns the twelfth constructor argument, the CalendarRange, independent of
     * dateRangeFilter().
     */
    public CalendarRange calendar() {
        return calendar;
    }

    public LocationFilterDetails location() {
        return location;
    }

    public RatingFilterDetails ratingFilter() {
        return ratingFilter;
    }

    public SaleTypeFilterDetails saleTypeFilter() {
        return saleTypeFilter;
    }

    public FreeCancellationFilterDetails freeCancellationFilter() {
        return freeCancellationFilter;
    }

    /**
     * Returns the seventeenth constructor argument, the DateRangeFilterDetails, which is distinct
     * from calendar().
     */
    public DateRangeFilterDetails dateRangeFilter() {
        return dateRangeFilter;
    }

    public SortingFilterDetails sortingOption() {
        return sortingOption;
    }

    public ChildrenAgesFilterDetails childrenAgesFilter() {
        return childrenAgesFilter;
    }

    /**
     * Returns the twentieth and last constructor argument.
     */
    public DiscountsDetails discountsFilter() {
        return discountsFilter;
    }
}
