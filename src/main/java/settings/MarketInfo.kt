package settings

/**
 * A market of the environment, as a debug list shows it: its id, country, site domain and the
 * visitor's address the server saw (null when it was not reported).
 */
data class MarketInfo(
    val marketId: String,
    val shortCountry: String,
    val systemDomain: String,
    val countryVisitorIp: String?,
)
