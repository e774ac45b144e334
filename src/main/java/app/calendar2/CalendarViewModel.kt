package app.calendar2

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.navigation3.BaseRoute
import app.savedstate.BaseViewModel
import app.savedstate.ScreenTrackingData
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.launch
import routes.CloseRoute

/**
 * The date picker's frame ([CalendarTabsFragment]): shows the state its tabs publish on
 * [calendarStateFlow] (the title and whether Apply can send), follows the selected tab, and on
 * Apply sends the open tab's search params to the screen the picker was opened for, then closes.
 */
class CalendarViewModel(
    private val calendarStateFlow: CalendarStateFlow,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(savedStateHandle) {
    override val trackingData: ScreenTrackingData = TrackingScreen.CALENDAR.remember()

    private val args = CalendarDestination.fromSavedState(savedStateHandle)
    private val states = mutableMapOf<Int, CalendarStateFlow.State>()
    private val shownState = MutableLiveData<CalendarStateFlow.State>()
    private val selectedPage = MutableLiveData(0)

    init {
        launch {
            calendarStateFlow.stateFlow.collect { state ->
                states[state.tabIndex] = state
                if (state.tabIndex == selectedPage.value) shownState.value = state
            }
        }
    }

    fun calendarStates(): LiveData<CalendarStateFlow.State> = shownState

    fun pageSelections(): LiveData<Int> = selectedPage

    fun trackingScreen(): TrackingScreen = TrackingScreen.CALENDAR

    fun selectPage(position: Int) {
        if (selectedPage.value != position) selectedPage.value = position
        states[position]?.let { shownState.value = it }
    }

    /** Sends the open tab's dates once they are complete. */
    fun onApplyClicked() {
        val state = states[selectedPage.value ?: 0] ?: return
        val params = state.updatedSearchParams
        if (state.isComplete && params != null) postRoute(ResultRoute(params))
    }

    /** Sends the search without dates. */
    fun reset() {
        postRoute(ResultRoute(SearchParamsCalendarUpdater().update(SearchParams(args.searchParams), null, null, 0, false, null)))
    }

    /** Back closes the picker without a result. */
    fun handleBack(): Boolean = false

    private inner class ResultRoute(private val params: SearchParams) : BaseRoute() {
        override fun navigate(fragment: Fragment) {
            CalendarDestination.sendResult(fragment.requireActivity(), args, params)
            CloseRoute().navigate(fragment)
        }
    }
}
