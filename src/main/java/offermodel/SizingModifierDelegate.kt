package offermodel

import com.teldevo.shared.common.model.offers.Distance
import domain.TextValue

/** One provider's offer for a property, as sent by the API. */
data class SizingModifierDelegate(
    val offerId: String?,
    val token: String?,
    val price: AddressLine?,
    val distance: ProviderDistance?,
    val roomType: String?,
    val providerName: String?,
    val providerId: TextValue,
    val sessionId: String?,
    val bookingType: AutocompleteUiState,
) {
    /** The kind of place the offer's distance is measured to. */
    data class ProviderDistance(val kind: Distance.To?)
}
