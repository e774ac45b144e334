package items

/**
 * Row of the offer details list: a title with an optional detail line.
 */
data class DetailsItem(
    val title: String?,
    val detail: String?,
)
