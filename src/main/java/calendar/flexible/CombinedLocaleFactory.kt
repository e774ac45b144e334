package calendar.flexible

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.calendar2.CalendarStateFlow
import app.calendar2.SearchStateFactory
import app.calendar2.TitleProvider
import app.resources.StringResources
import app.savedstate.BaseViewModel
import app.savedstate.ScreenTrackingData
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsKey
import com.teldevo.shared.common.search.edit
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The flexible dates tab's view model ([FlexibleDatesScreen]): the months the stay may fall in (a
 * first and a last month) and its length. Each change is published on the date picker's
 * [CalendarStateFlow] as tab 1, with the search for a stay of that length anywhere from the first
 * day of the first month to the last day of the last, once both are chosen.
 */
class CombinedLocaleFactory(
    private val calendarEvents: CalendarStateFlow,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(savedStateHandle) {
    override val trackingData: ScreenTrackingData = TrackingScreen.CALENDAR.remember(savedStateHandle.get<String>("trackingScreenId"))

    @Parcelize
    data class Range(val start: Date?, val end: Date?) : Parcelable

    @Parcelize
    data class Month(val month: Date) : Parcelable

    /** A stay's length. */
    sealed class Selection : Parcelable {
        @Parcelize
        data class Nights(val count: Int) : Selection()

        @Parcelize
        data object Weekend : Selection()

        @Parcelize
        data class Duration(val nights: Int, val weeks: Int) : Selection()

        val stayNights: Int
            get() = when (this) {
                is Nights -> count
                is Weekend -> WEEKEND_NIGHTS
                is Duration -> nights
            }
    }

    sealed class Action {
        data class SelectMonth(val month: Date) : Action()
        data class SelectDuration(val selection: Selection) : Action()
    }

    /** [start]: the months chosen, [end]: the months offered, [options]: the lengths offered. */
    @Parcelize
    data class State(val start: Range, val end: List<Month>, val options: List<Selection>, val selection: Selection?) : Parcelable

    private val searchParams = SearchStateFactory.fromSavedState(savedStateHandle).currentSearchParams()

    private val state = MutableStateFlow(State(Range(null, null), months(), OPTIONS, null))
    val stateFlow: StateFlow<State> = state

    init {
        publish()
    }

    fun onAction(action: Action) {
        val current = state.value
        state.value = when (action) {
            is Action.SelectDuration -> current.copy(selection = action.selection)
            is Action.SelectMonth -> {
                val range = current.start
                current.copy(
                    start = if (range.start != null && range.end == null && action.month.after(range.start)) {
                        range.copy(end = action.month)
                    } else {
                        Range(action.month, null)
                    },
                )
            }
        }
        publish()
    }

    private fun publish() {
        val current = state.value
        val first = current.start.start
        val selection = current.selection
        val complete = first != null && selection != null
        val title = TitleProvider { resources ->
            if (first == null) resources.getString(StringResources.app_calendar_flexible) else monthName(first, current.start.end)
        }
        launch {
            calendarEvents.emitState(
                CalendarStateFlow.State(title, complete, if (complete) searchOf(first!!, current.start.end ?: first, selection!!) else null, 1),
            )
        }
    }

    /** The search for a stay of [selection]'s nights between the first day of [from] and the last of [to]. */
    private fun searchOf(from: Date, to: Date, selection: Selection): SearchParams {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val last = Calendar.getInstance().apply { time = to; add(Calendar.MONTH, 1); add(Calendar.DAY_OF_YEAR, -1) }.time
        val base = searchParams.edit().removeParams(
            SearchParamsKey.ARRIVAL, SearchParamsKey.DURATION, SearchParamsKey.DATE_RANGE, SearchParamsKey.DATE_RANGE_MODE,
        ).toSearchParams().toMap()
        return SearchParams(
            base + mapOf(
                SearchParamsKey.DATE_RANGE.value to "${format.format(from)},${format.format(last)}",
                SearchParamsKey.DURATION.value to selection.stayNights.toString(),
            ),
        )
    }

    companion object {
        const val WEEKEND_NIGHTS = 2
        private const val MONTHS = 18

        val OPTIONS: List<Selection> = listOf(Selection.Weekend) + (2..6).map { Selection.Nights(it) } +
            (1..4).map { Selection.Duration(it * 7, it) }

        /** The first days of this month and the months after it that the picker offers. */
        fun months(): List<Month> {
            val first = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }
            return (0 until MONTHS).map { offset -> Month((first.clone() as Calendar).apply { add(Calendar.MONTH, offset) }.time) }
        }

        private fun monthName(start: Date, end: Date?): String {
            val format = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
            return if (end == null) format.format(start) else format.format(start) + " - " + format.format(end)
        }
    }
}
