package formatting

import com.teldevo.shared.common.model.offers.Offer

/** The lines an offer's card tells about it. */
object OfferFormatter {
    /** Where the offer is, e.g. "Barcelona, Spain". */
    fun formatHeadline(offer: Offer): String = offer.shortLocation.orEmpty()

    /** What the offer is like, e.g. "4 guests · 2 bedrooms". */
    fun formatDetails(offer: Offer): String = offer.attributesTitle.orEmpty()

    /** What the offer is like and which unit it is. */
    fun formatExtendedDetails(offer: Offer): String =
        listOfNotNull(offer.attributesTitle, offer.unitTitle).filter { it.isNotBlank() }.joinToString(" · ")
}
