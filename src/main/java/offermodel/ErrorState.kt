package offermodel

/** A labelled feature of an offer with an optional icon name, as sent by the API. */
data class ErrorState(
    val label: String?,
    val icon: String?,
)
