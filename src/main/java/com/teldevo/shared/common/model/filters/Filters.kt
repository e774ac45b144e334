package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import com.teldevo.shared.common.model.Calendar
import kotlinx.parcelize.Parcelize

/**
 * The filters a search offers, with what is chosen in each; a filter the search doesn't offer is
 * null. [extraParams] are further search parameters passed along as they are; [liveSearch] is set
 * while the search's providers still answer.
 */
@Parcelize
data class Filters(
    val properties: ValueFilter?,
    val type: ValueFilter?,
    val bedrooms: OptionFilter?,
    val bathrooms: OptionFilter?,
    val guests: OptionFilter?,
    val beds: OptionFilter?,
    val stars: OptionFilter?,
    val distance: Distance?,
    val price: PriceFilter?,
    var calendar: Calendar?,
    var location: Location?,
    val adults: OptionFilter?,
    val children: OptionFilter?,
    val pets: OptionFilter?,
    val rating: RatingFilter?,
    val saleType: SaleTypeFilters?,
    val freeCancellation: FreeCancellationFilter?,
    var dateRange: DateRange?,
    val sortingOption: SortingOption?,
    val childrenAges: ChildrenAges?,
    var discounts: Discounts?,
    val extraParams: HashMap<String, String>,
    val liveSearch: LiveSearch? = null,
) : Parcelable {

    /** Whether the search is limited to a map area. */
    fun hasBounds(): Boolean = location?.bounds != null
}
