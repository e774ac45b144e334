package offermodel

import com.teldevo.shared.common.model.offers.Distance

/** The distance of an offer to one kind of place ([type]), as sent by the API. */
data class PaymentMethodViewModel(
    val locationDistanceAmount: Int,
    val locationDistanceUnit: String?,
    private val type: Distance.To,
) {
    fun type(): Distance.To = type
}
