package routes

/** The filters screen. */
object FiltersRoute {

    /** The screen the filters screen was opened from, which gets its result. */
    enum class Origin {
        SERP,
        MAP,
    }
}
