package languages

import model.ClientConfig

/**
 * A market switch: the market ([marketId]) with its language ([locale]), [currency] and country
 * ([countryCode]).
 */
data class MarketUpdate(
    val marketId: String,
    val locale: ClientConfig,
    val currency: Currency,
    val countryCode: String,
)
