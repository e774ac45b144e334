package pricedetails

import com.teldevo.shared.common.model.price.PriceDetails
import kotlinx.parcelize.Parcelize
import pricing.CostItemSource

/**
 * The cost breakdown of a price the help screen was opened with: the same as [costitems.OfferSource],
 * which the help opens the costs with.
 */
@Parcelize
data class PriceDetailsSource(override val priceDetails: PriceDetails) : CostItemSource
