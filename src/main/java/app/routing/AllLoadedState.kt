package app.routing

/** Builds the route to the data preferences (the consent preferences) screen. */
interface AllLoadedState : RouteFactory<Unit>
