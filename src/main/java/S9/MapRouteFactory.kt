package S9

import routes.OpenMapRouteFactory

/** Opens the map of a search. */
typealias MapRouteFactory = OpenMapRouteFactory
