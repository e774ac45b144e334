package app.results.list

import adapters.OffersAdapter
import com.teldevo.ui.screens.frontdoor.FrontDoorViewModel
import offerprice.PriceStateFactory

/**
 * The offers of the user's recent wish list on the front door; prices come from the wish list's
 * price feed ([priceSource] 203).
 */
class WishlistAdapter(
    viewModel: FrontDoorViewModel,
    priceSource: Int,
    compositionPriceStateFactory: PriceStateFactory,
) : OffersAdapter(viewModel, priceSource, compositionPriceStateFactory)
