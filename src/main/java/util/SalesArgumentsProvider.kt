package util

import com.teldevo.shared.common.model.offers.Offer

/** Picks an offer's sales arguments, the short reasons to book it shown on its card. */
class SalesArgumentsProvider {

    /** A sales argument: its [text], tracked as [trackingLabel]. */
    data class SalesArgument(val text: String, val trackingLabel: String)

    /** The offer's non-blank [labels], in order, each tracked under its lower-case, underscored text. */
    fun create(offer: Offer, labels: List<String>): List<SalesArgument> =
        labels.filter { it.isNotBlank() }.map { SalesArgument(it, it.trim().lowercase().replace(' ', '_')) }
}
