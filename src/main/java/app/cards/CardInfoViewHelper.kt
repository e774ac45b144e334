package app.cards

import com.teldevo.ui.components.cards.offer.OfferCardInfoDetailsView
import items.DetailsItem
import offerprice.PriceStateFactory

/** Fills an offer's info card: the offer, then its price once known. */
class CardInfoViewHelper {
    fun bind(view: OfferCardInfoDetailsView, item: DetailsItem, priceStateFactory: PriceStateFactory) {
        view.bindOffer(item.offer)
        item.priceInfo?.let { view.providePrice(it, {}, priceStateFactory, false) }
    }
}
