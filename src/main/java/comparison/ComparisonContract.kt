package comparison

/** What the comparison screen and the screens opening it agree on. */
object ComparisonContract {

    /** The screen the comparison was opened from. */
    enum class Origin {
        SERP,
    }
}
