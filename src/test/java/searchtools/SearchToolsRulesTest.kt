package searchtools

import androidx.lifecycle.SavedStateHandle
import com.teldevo.shared.common.search.SearchParams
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
        val params = SearchParams(mapOf("location" to "loc-lisbon", "adults" to "3", "children" to "2", "childrenAges[0]" to "4", "pets" to "1"))
        // The second child's age was never given.
        assertEquals(Guests(3, listOf(4, null), 1), GuestsViewModel.guestsOf(params))
        assertEquals(Guests(2, emptyList(), 0), GuestsViewModel.guestsOf(SearchParams(mapOf("location" to "loc-lisbon"))))

        // Fewer children drop the ages beyond them; no pets leave the key out.
        val written = GuestsViewModel.withGuests(params, Guests(1, listOf(9), 0)).toMap()
        assertEquals(mapOf("location" to "loc-lisbon", "adults" to "1", "children" to "1", "childrenAges[0]" to "9"), written)
    }

    @Test
    fun countsStayWithinTheirBoundsAndApplyWaitsForEachChildsAge() {
        val args = GuestsArgs(hashMapOf("adults" to "1"), GuestsResultRouteFactory.Key.SERP)
        val viewModel = GuestsViewModel(GuestsResultRouteFactory(), SavedStateHandle(mapOf(GuestsRoute::class.java.name to args)))
        listOf(GuestsEvent.Adults(-1), GuestsEvent.Children(-1), GuestsEvent.Pets(-1), GuestsEvent.Children(1)).forEach(viewModel::onEvent)
        assertEquals(Guests(1, listOf(null), 0), viewModel.stateFlow.value)
        assertFalse(viewModel.stateFlow.value.canApply)

        // An age's first step chooses the youngest, then it counts up to 17.
        viewModel.onEvent(GuestsEvent.ChildAge(0, -1))
        assertEquals(listOf(0), viewModel.stateFlow.value.childrenAges)
        repeat(20) { viewModel.onEvent(GuestsEvent.ChildAge(0, 1)) }
        repeat(20) { viewModel.onEvent(GuestsEvent.Pets(1)) }
        repeat(20) { viewModel.onEvent(GuestsEvent.Children(1)) }
        val guests = viewModel.stateFlow.value
        assertEquals(listOf(17) + List(7) { null }, guests.childrenAges)
        assertEquals(GuestsViewModel.MAX_PETS, guests.pets)
        assertTrue(Guests(2, listOf(17), 0).canApply)
    }
}
