package search.model

/** What an autocomplete suggestion names: a destination, a point of interest or one accommodation. */
enum class SearchType {
    DESTINATION,
    POI,
    HOTEL,
}
