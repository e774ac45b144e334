package app.results.model

/**
 * A row of extra information about an offer: [description] is shown in an info dialog and
 * [detailsUrl] opens a page with the details.
 */
data class InfoItem(
    val description: String? = null,
    val detailsUrl: String? = null,
)
