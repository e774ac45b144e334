package filter

/** The value type of a filter attribute whose values the filter's details list. */
enum class FilterDefaults {
    DEFAULT,
}
