package autocomplete

import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.NavigationRoute
import app.routing.RouteFactory

class SurveyFragmentFactory(
    private val intentFactory: FragmentHolderActivityIntentFactory
) : RouteFactory {
    /**
     * Throws if the argument is null or not RouteFactory.Args, because the cast targets a non-null
     * type.
     */
    override fun create(argument: Any?): NavigationRoute<*> =
        createProvider(argument as RouteFactory.Args)

    fun createProvider(argument: RouteFactory.Args) =
        SurveyArgsProvider(
            argument = argument,
            intentFactory = intentFactory
        )
}
