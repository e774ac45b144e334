package app.tracking.pageview

/**
 * The web address a page view event reports, with the page it was reached from, if known.
 * Attached to an event's params as info.
 */
data class PageViewParam(
    private val url: String,
    private val referrer: String? = null,
) {
    fun url(): String = url

    fun referrer(): String? = referrer
}
