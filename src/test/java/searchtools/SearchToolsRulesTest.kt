/*
 * Checks the rules behind the search tools without a server: how guest counts are read from and
 * written into search parameters, how the guests view model keeps counts in bounds and holds back
 * Apply until each child has an age, how chosen filters turn into search parameters, and how the
 * price histogram is fitted to the slider. Each test builds its own inputs and asserts on returned
 * values or view model state, so the tests need no order between them. The Robolectric runner
 * supplies Android classes such as SavedStateHandle.
 */
package searchtools

import androidx.lifecycle.SavedStateHandle
import com.teldevo.shared.common.model.PriceHistogram
import com.teldevo.shared.common.model.Value
import com.teldevo.shared.common.model.filters.Discounts
import com.teldevo.shared.common.model.filters.Distance
import com.teldevo.shared.common.model.filters.DistanceFilter
import com.teldevo.shared.common.model.filters.FreeCancellationFilter
import com.teldevo.shared.common.model.filters.PriceFilter
import com.teldevo.shared.common.model.filters.RatingFilter
import com.teldevo.shared.common.model.filters.SortingOption
import com.teldevo.shared.common.model.filters.ValueFilter
import com.teldevo.shared.common.search.SearchDefaults
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsEditor
import filters.guests.GuestsArgs
import filters.guests.GuestsRoute
import filters.guests.GuestsViewModel
import filters.guests.GuestsViewModel.Guests
import filters.guests.GuestsViewModel.GuestsEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import routes.GuestsResultRouteFactory

/** The rules the search tools rest on. */
@RunWith(RobolectricTestRunner::class)
class SearchToolsRulesTest {

    @Test
    fun guestsAreReadFromAndWrittenIntoTheSearchsParams() {
        // Children is 2 but only childrenAges[0] is given, so guestsOf returns a two-item age list
        // whose second item is null; pets "1" becomes 1.
        val params = SearchParams(mapOf("location" to "loc-lisbon", "adults" to "3", "children" to "2", "childrenAges[0]" to "4", "pets" to "1"))
        // The second child's age was never given.
        assertEquals(Guests(3, listOf(4, null), 1), GuestsViewModel.guestsOf(params))
        // With no guest keys at all, the result is 2 adults, no children and 0 pets.
        assertEquals(Guests(2, emptyList(), 0), GuestsViewModel.guestsOf(SearchParams(mapOf("location" to "loc-lisbon"))))

        // Fewer children drop the ages beyond them; no pets leave the key out.
        val written = GuestsViewModel.withGuests(params, Guests(1, listOf(9), 0)).toMap()
        // Only the guest keys are rewritten: location passes through as it was, and adults and
        // children take the new counts.
        assertEquals(mapOf("location" to "loc-lisbon", "adults" to "1", "children" to "1", "childrenAges[0]" to "9"), written)
    }

    @Test
    fun countsStayWithinTheirBoundsAndApplyWaitsForEachChildsAge() {
        // The view model reads its starting guests from these args, stored in the SavedStateHandle
        // under the route class's name; only adults is set.
        val args = GuestsArgs(hashMapOf("adults" to "1"), GuestsResultRouteFactory.Key.SERP)
        val viewModel = GuestsViewModel(GuestsResultRouteFactory(), SavedStateHandle(mapOf(GuestsRoute::class.java.name to args)))
        // Each decrement is held at its floor: adults stays at 1, and children and pets stay at 0.
        // The added child then has no age (null), so canApply is false.
        listOf(GuestsEvent.Adults(-1), GuestsEvent.Children(-1), GuestsEvent.Pets(-1), GuestsEvent.Children(1)).forEach(viewModel::onEvent)
        assertEquals(Guests(1, listOf(null), 0), viewModel.stateFlow.value)
        assertFalse(viewModel.stateFlow.value.canApply)

        // An age's first step chooses the youngest, then it counts up to 17.
        viewModel.onEvent(GuestsEvent.ChildAge(0, -1))
        // The first step of ChildAge(0, -1) on a null age gives 0, not -1.
        assertEquals(listOf(0), viewModel.stateFlow.value.childrenAges)
        // Twenty steps up from 0 would reach 20, but the age stops at 17.
        repeat(20) { viewModel.onEvent(GuestsEvent.ChildAge(0, 1)) }
        // Twenty additions stop at MAX_PETS.
        repeat(20) { viewModel.onEvent(GuestsEvent.Pets(1)) }
        // The count started at 1 child, and twenty more stop at 8 children: the aged child first,
        // then 7 new ones with null ages.
        repeat(20) { viewModel.onEvent(GuestsEvent.Children(1)) }
        val guests = viewModel.stateFlow.value
        assertEquals(listOf(17) + List(7) { null }, guests.childrenAges)
        assertEquals(GuestsViewModel.MAX_PETS, guests.pets)
        // canApply is a property of Guests itself: it is true here because the only child has an
        // age.
        assertTrue(Guests(2, listOf(17), 0).canApply)
    }

    @Test
    fun chosenFiltersBecomeTheSearchsParams() {
        // Default filters with one extra param. Extra params are copied into the search params
        // unchanged, as both assertions below show.
        val none = SearchDefaults.getDefaultFilters().copy(extraParams = hashMapOf("adults" to "3"))
        // Only values marked selected are written, as indexed keys: villa becomes type[0] and pool
        // becomes properties[0]. The rating is written as 4.5, not as the active value's 5.
        val chosen = none.copy(
            type = ValueFilter("type", true, ValueFilter.Values(listOf(Value("villa", "Villa", true), Value("loft", "Loft", false)))),
            properties = ValueFilter("properties", true, ValueFilter.Values(listOf(Value("wifi", "Wi-Fi", false), Value("pool", "Pool", true)))),
            rating = RatingFilter(
                "rating", true, "Guest rating", RatingFilter.ActiveValue(5f, "4.5+"), "4.5+",
                listOf(RatingFilter.Option("Any", false, 9, RatingFilter.Link(0f)), RatingFilter.Option("4.5+", true, 2, RatingFilter.Link(4.5f))),
            ),
            // The centre's second step; the water's index past its steps is any distance.
            distance = Distance(
                DistanceFilter("toCenter", "Centre", "2 km", listOf(DistanceFilter.Option(1), DistanceFilter.Option(2)), 1, true),
                DistanceFilter("toWater", "Water", "Any", listOf(DistanceFilter.Option(1)), 1, false),
                null,
            ),
            // The maximum at the slider's end sets no bound.
            price = PriceFilter(
                active = true, values = PriceFilter.Values(80, 200, "EUR"), sliderRanges = PriceFilter.Values(60, 200, "EUR"),
                priceType = listOf(PriceFilter.PriceType("per_night", "Per night", 1f, true)),
            ),
            freeCancellation = FreeCancellationFilter("freeCancellation", "Free cancellation", true, null, "1"),
            discounts = Discounts(3, true, 1),
            sortingOption = SortingOption("Sort by", listOf(Value("price_asc", "Lowest price first", true)), false, "price_asc"),
        )
        // The centre distance at index 1 is written as "2". The inactive water distance writes no
        // key. The minimum 80 lies above the slider's 60, so it is written with its currency
        // appended, and the price type is written alongside it. Free cancellation, discounts and
        // sorting each add their own key.
        assertEquals(
            mapOf(
                "adults" to "3", "type[0]" to "villa", "properties[0]" to "pool", "rating" to "4.5", "toCenter" to "2",
                "minPricePerNight" to "80EUR", "priceType" to "per_night", "freeCancellation" to "1", "discounts" to "1", "sortBy" to "price_asc",
            ),
            SearchParamsEditor(chosen).toSearchParams().toMap(),
        )
        // Filters left at their defaults add no keys; only the extra params remain.
        assertEquals(mapOf("adults" to "3"), SearchParamsEditor(none).toSearchParams().toMap())
    }

    @Test
    fun theHistogramKeepsTheSlidersBucketsEachAShareOfTheHighest() {
        // Four buckets of 100 over 0 to 400 hold 8, 0, 1 and 10 offers. The slider from 150 to 350
        // keeps the buckets starting at 100, 200 and 300, with counts 0, 1 and 10. Each height is
        // its count divided by the highest count, 10, so 1/10 = 0.1 is raised to 0.25. A count of
        // 0 stays at 0.
        val histogram = PriceHistogram(0, 400, listOf(8, 0, 1, 10))
        histogram.reBucket(0.25f, 150, 350)
        // The first bucket ends below the slider; one offer of ten still shows at the least height.
        assertEquals(listOf(0f, 0.25f, 1f), histogram.heights)
    }
}
