package routes

import android.os.Parcelable
import app.navigation3.NavigationRoute
import kotlinx.parcelize.Parcelize

/**
 * Opens the location autocomplete; the picked location comes back as an
 * [AutocompleteResultRoute.Args]. The autocomplete feature provides the implementation.
 */
interface OpenAutocompleteRouteFactory {
    fun create(args: Args): NavigationRoute

    /**
     * [showSearchHistory] lists the recent searches below the field; a [isPassiveSearch] only
     * picks a location without starting a search.
     */
    @Parcelize
    data class Args(
        val showSearchHistory: Boolean,
        val isPassiveSearch: Boolean = false,
        val mode: AutocompleteResultRoute.Mode = AutocompleteResultRoute.Mode.UPDATE,
    ) : Parcelable
}
