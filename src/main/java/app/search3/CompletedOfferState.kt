/*
 * Final offer state: entering completes the session's offer stream, and restarting does nothing.
 */
package app.search3

internal class CompletedOfferState : OfferPageSource {
    override fun enter(search: OfferStatusSession) {
        search.complete()
    }

    override fun start(search: OfferStatusSession) {
        // nothing to do
    }
}
