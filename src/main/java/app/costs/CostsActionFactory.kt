/*
 * Turns costs route arguments into an OpenCostsAction, passing the source and price flag
 * unchanged.
 */
package app.costs

import app.navigation3.NavigationRoute
import routes.CostsRouteFactory

internal class CostsActionFactory : CostsRouteFactory {

    override fun createAction(args: CostsRouteFactory.Args): NavigationRoute =
        OpenCostsAction(args.source, args.showPrice)
}
