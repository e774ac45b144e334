package visibility

/** How much of a list item lies within its list's bounds. */
enum class VisibilityState {
    /** At least half of the item is shown. */
    VISIBLE,

    /** Some of the item is shown, but less than half. */
    PARTIALLY_VISIBLE,

    /** None of the item is shown, or it left the list. */
    INVISIBLE,
}
