package routes

/**
 * The comparison screen.
 */
class CompareRoute {
    /** Which screen a comparison result is meant for. */
    enum class Key {
        SERP,
    }
}
