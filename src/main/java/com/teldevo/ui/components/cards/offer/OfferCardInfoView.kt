/*
 * Fills the basic offer card. bindOffer copies the headline, title, ratings and short details from
 * an Offer into the inflated views. providePrice hosts the price in Compose, wrapped in a theme
 * whose colours follow the context's night-mode setting.
 */
package com.teldevo.ui.components.cards.offer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import databinding.OfferCardInfoBinding
import ui.theme.HtgThemeFactory
import formatting.OfferFormatter
import offerprice.PriceStateFactory
import ui.shared.composition.compositionPrice
import theme.isNightModeActive

class OfferCardInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: OfferCardInfoBinding = OfferCardInfoBinding.inflate(
        LayoutInflater.from(
            context
        ), this, true
    )

    fun bindOffer(offer: Offer) {
        binding.tvLocation.text = OfferFormatter.formatHeadline(offer)
        binding.tvTitle.text = offer.generalTitle.orEmpty()
        // A null title hides the view, while an empty string leaves it visible but blank.
        binding.tvTitle.isVisible = offer.generalTitle != null
        // The ratings view is shown only when stars is present, even if a ratings object exists.
        binding.vRatings.isVisible = offer.ratings?.stars != null
        binding.vRatings.provideRatings(offer.ratings)
        binding.tvDescription.text = OfferFormatter.formatDetails(offer)
    }

    fun providePrice(
        price: OfferPriceInfo,
        onDiscountInfoClick: () -> Unit,
        compositionPriceStateFactory: PriceStateFactory
    ) {
        binding.vPrice.setContent {
            // Colours are resolved inside the composable from the view's context, so they match
            // the configuration in effect at composition time.
            val configuration = context.resources.configuration
            val teldevoColors = HtgThemeFactory.getColors(!configuration.isNightModeActive())

            HtgThemeFactory.CreateHtgTheme(teldevoColors) {
                compositionPrice(
                    priceInfo = compositionPriceStateFactory.create(
                        priceInfo = price
                    ),
                    onDiscountInfoClick = onDiscountInfoClick,
                )
            }
        }
        // Applies pending data-binding changes synchronously rather than waiting for the next
        // frame.
        binding.executePendingBindings()
    }
}
