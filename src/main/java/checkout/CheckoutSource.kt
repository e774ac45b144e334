package checkout

import com.teldevo.shared.common.model.price.PriceDetails
import kotlinx.parcelize.Parcelize
import pricing.CostItemSource

/** The cost breakdown of an in-app checkout's price. */
@Parcelize
class CheckoutSource(override val priceDetails: PriceDetails) : CostItemSource
