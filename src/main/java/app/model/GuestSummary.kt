package app.model

/** A booking's guests as the thank-you page's order card shows them. */
interface GuestSummary {
    fun adults(): Int
    fun children(): Int
    fun rooms(): Int
    fun infants(): Int
}
