package autocomplete

import androidx.lifecycle.SavedStateHandle
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState
import routes.OpenAutocompleteRouteFactory
import kotlin.reflect.KClass

/**
 * Route that opens AutocompleteFragment and carries OpenAutocompleteRouteFactory.Args to it.
 */
class SurveyArgsProvider(
    override val argument: OpenAutocompleteRouteFactory.Args,
    override val intentFactory: FragmentHolderActivityIntentFactory
) :
    ScreenRoute() {

    override val fragmentClass: KClass<AutocompleteFragment> = AutocompleteFragment::class

    companion object {
        /**
         * Reads back the Args that this route stored, so the screen can get them without a route
         * instance. Throws when the screen was opened without them.
         */
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OpenAutocompleteRouteFactory.Args =
            retrieveFromSavedState<Companion, OpenAutocompleteRouteFactory.Args>(savedStateHandle)!!
    }
}
