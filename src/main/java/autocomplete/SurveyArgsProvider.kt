package autocomplete

import androidx.lifecycle.SavedStateHandle
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState
import app.routing.RouteFactory
import kotlin.reflect.KClass

/**
 * Route that opens AutocompleteFragment and carries RouteFactory.Args to it.
 */
class SurveyArgsProvider(
    override val argument: RouteFactory.Args,
    override val intentFactory: FragmentHolderActivityIntentFactory
) :
    ScreenRoute<AutocompleteFragment, RouteFactory.Args>() {

    override val fragmentClass: KClass<AutocompleteFragment> = AutocompleteFragment::class

    companion object {
        /**
         * Reads back the Args that this route stored, so the screen can get them without a route
         * instance.
         */
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RouteFactory.Args =
            retrieveFromSavedState(savedStateHandle)
    }
}
