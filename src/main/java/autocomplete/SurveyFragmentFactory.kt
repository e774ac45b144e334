/*
 * Implements OpenAutocompleteRouteFactory by wrapping the Args and the injected intent factory in
 * a SurveyArgsProvider route, which opens AutocompleteFragment. create and createProvider build
 * the same route and differ only in declared return type.
 */
package autocomplete

import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.NavigationRoute
import routes.OpenAutocompleteRouteFactory

class SurveyFragmentFactory(
    private val intentFactory: FragmentHolderActivityIntentFactory
) : OpenAutocompleteRouteFactory {

    override fun create(args: OpenAutocompleteRouteFactory.Args): NavigationRoute =
        createProvider(args)

    fun createProvider(argument: OpenAutocompleteRouteFactory.Args) =
        SurveyArgsProvider(
            argument = argument,
            intentFactory = intentFactory
        )
}
