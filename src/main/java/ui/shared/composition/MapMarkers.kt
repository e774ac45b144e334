package ui.shared.composition

import androidx.compose.runtime.Immutable

/**
 * The price block of an offer, as offerprice.PriceStateFactory builds it from the offer's price
 * info: [Empty] while there is none.
 */
@Immutable
sealed interface MapMarkers {

    data object Empty : MapMarkers

    /**
     * [label] above the [price] (fees included or excluded), [subLabel] below it (the price mode);
     * a booked-out price is shown faded.
     */
    data class Content(
        val label: String?,
        val price: String,
        val subLabel: String?,
        val isBookedOut: Boolean,
        val discount: Discount?,
    ) : MapMarkers {

        /** The discount's own [label] and the price before it, [strikedPrice], shown struck through. */
        data class Discount(val label: String, val strikedPrice: String?) {
            companion object {
                /** No discount label, no discount. */
                fun of(discount: String?, strikedPrice: String?): Discount? =
                    discount?.let { Discount(it, strikedPrice) }
            }
        }
    }
}
