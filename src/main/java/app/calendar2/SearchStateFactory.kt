package app.calendar2

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import app.navigation.CalendarScreen.CalendarArgs
import com.teldevo.shared.common.search.SearchParams
import routes.OpenCalendarForResultRouteFactory

/** The date picker's search as its screens read it from their arguments. */
object SearchStateFactory {
    fun fromBundle(bundle: Bundle) = CalendarSearchState(CalendarDestination.parseArgs(bundle) ?: throw IllegalStateException())

    fun fromSavedState(savedStateHandle: SavedStateHandle) = CalendarSearchState(CalendarDestination.fromSavedState(savedStateHandle))
}

/** The search the date picker was opened with ([args]). */
class CalendarSearchState(val args: CalendarArgs) {
    /** A new search from the front door: the picker is its first step, the guests follow. */
    fun isOnboarding(): Boolean = args.mode == OpenCalendarForResultRouteFactory.Mode.NEW_SEARCH

    /** The flexible dates need a range. */
    fun supportsTabs(): Boolean = !args.isSingle

    fun currentSearchParams(): SearchParams = SearchParams(args.searchParams)

    fun isSingleDateMode(): Boolean = args.isSingle
}
