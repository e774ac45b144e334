package app.environment

/**
 * A market the app can switch to: its [id], [name], web [host], and the locale, currency and
 * country it uses.
 */
data class MarketInfo(
    val id: String,
    val name: String,
    val host: String,
    val locale: String,
    val currency: String,
    val countryCode: String,
)
