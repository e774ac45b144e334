package costitems

import com.teldevo.shared.common.model.price.PriceDetails
import kotlinx.parcelize.Parcelize
import pricing.CostItemSource

/** The cost breakdown of an offer's price on its details screen. */
@Parcelize
class OfferSource(override val priceDetails: PriceDetails) : CostItemSource
