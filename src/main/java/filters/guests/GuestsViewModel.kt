/*
 * Keeps the picker's Guests in a state flow that starts from the opening search params. Each event
 * steps one field within its bounds and publishes a copy. Apply, once all ages are set, writes the
 * guests back into the params and posts a route that sends them under the args' key and then
 * closes the screen. The companion's guestsOf and withGuests convert between params and Guests in
 * both directions.
 */
package filters.guests

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import app.navigation3.BaseRoute
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import com.teldevo.shared.common.search.SearchDefaults
import com.teldevo.shared.common.search.SearchFiltersParams
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsKey
import com.teldevo.shared.common.search.edit
import com.teldevo.shared.common.search.indexedValue
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.parcelize.Parcelize
import routes.CloseRoute
import routes.GuestsResultRouteFactory

/**
 * The guests picker: adults, children with the age of each, pets. Apply sends the search's params
 * with them to the screen that opened it, once each child's age is chosen.
 */
class GuestsViewModel(
    private val guestsResultRouteFactory: GuestsResultRouteFactory,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    /** The guests chosen; a child's age is null until chosen. */
    @Parcelize
    data class Guests(val adults: Int, val childrenAges: List<Int?>, val pets: Int) : Parcelable {
        /**
         * An empty age list counts as ready, so a search without children can always apply.
         */
        val canApply: Boolean get() = childrenAges.all { it != null }
    }

    sealed class GuestsEvent : BaseEvent() {
        data class Adults(val change: Int) : GuestsEvent()
        data class Children(val change: Int) : GuestsEvent()
        data class ChildAge(val child: Int, val change: Int) : GuestsEvent()
        data class Pets(val change: Int) : GuestsEvent()
        data object Apply : GuestsEvent()
    }

    override val trackingData = createTrackingData(TrackingScreen.GUESTS)
    override val errorCategory = AppErrorCategory.filters

    /**
     * The non-null assertion in fromSavedStateHandle throws if the route's arguments are missing
     * from the saved state.
     */
    private val args = GuestsRoute.fromSavedStateHandle(savedStateHandle)
    private val searchParams = SearchParams(args.searchParams)
    /** An in-app booking offer takes at most its own guests. */
    private val maxAdults = args.offerGuests?.maxAdults?.takeIf { it > 0 } ?: MAX_ADULTS
    /**
     * An offer's maxChildren of 0 allows no child to be added; without an offer or value
     * MAX_CHILDREN applies.
     */
    private val maxChildren = args.offerGuests?.maxChildren ?: MAX_CHILDREN

    private val state = restoreFlow(MutableStateFlow(guestsOf(searchParams)), "guests")
    val stateFlow = state.asStateFlow()

    override fun handleEvent(event: BaseEvent) {
        val guests = state.value
        // Adults are clamped to 1..maxAdults: with 1 adult a -1 step gives 0, coerced back to 1,
        // and with maxAdults 16 a step from 16 stays 16.
        state.value = when (event) {
            is GuestsEvent.Adults -> guests.copy(adults = (guests.adults + event.change).coerceIn(1, maxAdults))
            is GuestsEvent.Children -> guests.copy(
                childrenAges = if (event.change > 0 && guests.childrenAges.size < maxChildren) {
                    // A positive step appends an unknown age, which disables Apply until it is
                    // set; at maxChildren the list stays as is.
                    guests.childrenAges + null
                } else if (event.change < 0) {
                    // A negative step removes the last child's age; on an empty list dropLast
                    // returns an empty list.
                    guests.childrenAges.dropLast(1)
                } else {
                    guests.childrenAges
                },
            )
            // An unchosen age goes to the youngest on its first step.
            is GuestsEvent.ChildAge -> guests.copy(
                childrenAges = guests.childrenAges.mapIndexed { index, age ->
                    if (index != event.child) age else age?.plus(event.change)?.coerceIn(0, MAX_CHILD_AGE) ?: 0
                },
            )
            is GuestsEvent.Pets -> guests.copy(pets = (guests.pets + event.change).coerceIn(0, MAX_PETS))
            is GuestsEvent.Apply -> {
                // Apply never changes the state; when any age is null it does nothing at all.
                if (guests.canApply) {
                    val params = withGuests(searchParams, guests)
                    // The route runs later with a fragment, so the activity needed to send the
                    // result comes from that fragment.
                    postRoute(ResultRoute { guestsResultRouteFactory.send(it.requireActivity(), args.key, params) })
                }
                guests
            }
            else -> guests
        }
    }

    /** Sends the result, then closes the picker. */
    private class ResultRoute(private val send: (Fragment) -> Unit) : BaseRoute() {
        override fun navigate(fragment: Fragment) {
            // The result is sent through the fragment's activity before CloseRoute navigates away
            // from it.
            send(fragment)
            CloseRoute().navigate(fragment)
        }
    }

    companion object {
        /**
         * Bounds of the steps: adults from 1, children up to this count, ages 0 to 17, pets 0 to
         * 4.
         */
        const val MAX_ADULTS = 16
        const val MAX_CHILDREN = 8
        const val MAX_CHILD_AGE = 17
        const val MAX_PETS = 4

        /** The guests of [params]: children without a given age get none. */
        fun guestsOf(params: SearchParams): Guests {
            // Ages keep the order the multi-param gives; an age that does not parse becomes null.
            val ages = params.getMultiParam(SearchParamsKey.CHILDREN_AGES).values.map { it.toIntOrNull() }
            // The children count wins over the age list: a count of 2 with one age "5" gives [5,
            // null]; without a count, the number of ages is used.
            val children = params.children?.toIntOrNull() ?: ages.size
            return Guests(
                adults = params.adults?.toIntOrNull() ?: SearchDefaults.defaultAdults.value,
                childrenAges = List(children) { ages.getOrNull(it) },
                pets = params.getParam(SearchParamsKey.PETS)?.toIntOrNull() ?: 0,
            )
        }

        /** [params] with [guests] in place of their guests; no children or pets leave their keys out. */
        fun withGuests(params: SearchParams, guests: Guests): SearchParams {
            // All four guest keys are removed first, so old params with three children and new
            // guests with one child cannot keep the second and third ages.
            val map = params.edit()
                .removeParams(SearchParamsKey.ADULTS, SearchParamsKey.CHILDREN, SearchParamsKey.CHILDREN_AGES, SearchParamsKey.PETS)
                .toSearchParams().toMap().toMutableMap()
            map[SearchParamsKey.ADULTS.value] = guests.adults.toString()
            if (guests.childrenAges.isNotEmpty()) map[SearchParamsKey.CHILDREN.value] = guests.childrenAges.size.toString()
            // Each age goes under its indexed key from index 0; Apply calls this only once
            // canApply holds, so no age is null here.
            guests.childrenAges.forEachIndexed { index, age -> map[indexedValue(SearchParamsKey.CHILDREN_AGES, index)] = age.toString() }
            if (guests.pets > 0) map[SearchParamsKey.PETS.value] = guests.pets.toString()
            return SearchFiltersParams(map)
        }
    }
}
