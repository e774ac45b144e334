package offers

/** The flags of offers found by an alternative search rather than the user's own. */
object AlternativeSearchOfferFactory {
    /** The regular flag of such an offer: it is not one of the regular results. */
    fun alternativeSearchOffer(): Boolean = false
}
