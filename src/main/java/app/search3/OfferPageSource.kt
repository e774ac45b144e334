package app.search3

/**
 * One step of loading a session's offers page by page. Entering a step loads its page, if it has
 * one; running the session starts it.
 */
interface OfferPageSource {
    fun enter(search: OfferStatusSession) = loadPage(search)

    fun start(search: OfferStatusSession) {}

    fun loadPage(search: OfferStatusSession) {}

    fun cancel(search: OfferStatusSession) {}
}
