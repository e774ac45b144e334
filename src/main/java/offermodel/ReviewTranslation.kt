package offermodel

/** The rating of an offer as sent by the API: its label, review count, average score and stars. */
data class ReviewTranslation(
    val rating: String?,
    val reviewCount: Int?,
    val reviewSummary: Double?,
    private val stars: Float?,
) {
    fun googleImageDraws(): Float? = stars
}
