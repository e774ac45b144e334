/*
 * Routes to the date picker and sends its result back. CalendarRouteFactory builds a
 * CalendarDestination from the caller's search params, source, mode and search origin. The
 * destination opens CalendarTabsFragment through the intent factory. The picker's screens read the
 * same CalendarArgs back with parseArgs or fromSavedState. On Apply, sendResult chooses the return
 * route from the args' mode and source.
 */
package app.calendar2

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import app.navigation.CalendarScreen.CalendarArgs
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.NavigationRoute
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromBundle
import app.navigation3.retrieveFromSavedState
import S9.NewSearchRouteFactory
import V9.NewSearchResultRoute
import com.teldevo.shared.common.search.SearchParams
import routes.CalendarResultRouteFactory
import routes.OpenCalendarForResultRouteFactory

/** Opens the date picker ([CalendarTabsFragment]) with its [CalendarArgs]. */
class CalendarDestination(
    override val argument: CalendarArgs,
    override val intentFactory: FragmentHolderActivityIntentFactory,
) : ScreenRoute() {
    override val fragmentClass = CalendarTabsFragment::class

    companion object {
        /**
         * Returns null when the bundle holds no args; SearchStateFactory.fromBundle then throws.
         */
        fun parseArgs(bundle: Bundle): CalendarArgs? = retrieveFromBundle<Companion, CalendarArgs>(bundle)

        /**
         * Throws when the saved state holds no CalendarArgs, so it only works on a screen that was
         * opened with them.
         */
        fun fromSavedState(savedStateHandle: SavedStateHandle): CalendarArgs =
            retrieveFromSavedState<Companion, CalendarArgs>(savedStateHandle)!!

        /** Sends the chosen [searchParams] to the screen the picker of [args] was opened for. */
        fun sendResult(activity: FragmentActivity, args: CalendarArgs, searchParams: SearchParams) {
            // A new search from the front door gets its dates on the new-search form route; every
            // other mode goes through CalendarResultRouteFactory.
            if (args.mode == OpenCalendarForResultRouteFactory.Mode.NEW_SEARCH) {
                NewSearchResultRoute.send(activity, NewSearchRouteFactory.FormType.NEW_SEARCH, searchParams)
            } else {
                val key = when (args.source) {
                    // Only the wish list source has its own key; every other source gets the SERP
                    // key.
                    OpenCalendarForResultRouteFactory.Source.WISHLIST -> CalendarResultRouteFactory.Key.WISHLIST
                    else -> CalendarResultRouteFactory.Key.SERP
                }
                CalendarResultRouteFactory().send(activity, key, searchParams)
            }
        }
    }
}

/** The date picker of the searches (front door, results, wish list); also the front door's new-search form. */
class CalendarRouteFactory(private val intentFactory: FragmentHolderActivityIntentFactory) :
    OpenCalendarForResultRouteFactory, NewSearchRouteFactory {
    /**
     * The params are copied into a new HashMap, so later changes to the caller's map don't reach
     * the args.
     */
    override fun create(args: OpenCalendarForResultRouteFactory.Args): NavigationRoute =
        CalendarDestination(CalendarArgs(HashMap(args.searchParams.toMap()), args.source, args.mode, args.searchOrigin), intentFactory)
}
