package S9

/**
 * Opens the map of a search.
 */
interface MapRouteFactory
