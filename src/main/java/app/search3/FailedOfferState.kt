/*
 * Offer state after a page load fails: entering reports the error, and start retries the same
 * offer range.
 */
package app.search3

internal class FailedOfferState(
    private val throwable: Throwable,
    private val failedOfferIdRange: IntRange
) : OfferPageSource {
    override fun enter(search: OfferStatusSession) {
        search.emitError(throwable)
    }

    override fun start(search: OfferStatusSession) {
        search.setState(OfferPageLoader(failedOfferIdRange))
    }
}
