package costitems

import com.teldevo.shared.common.model.price.PriceDetails
import kotlinx.parcelize.Parcelize
import pricing.CostItemSource

/** The cost breakdown of a booking. */
@Parcelize
class BookingSource(override val priceDetails: PriceDetails) : CostItemSource
