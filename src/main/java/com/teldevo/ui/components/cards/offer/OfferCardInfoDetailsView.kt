/*
 * Fills the detail section of an offer card. bindOffer copies the headline, title, ratings and
 * extended description from an Offer into the inflated views. providePrice hosts a themed Compose
 * price block, and the setters forward clicks from the choose-date and ratings views. isLandscape
 * starts false in init, and only setLandscape changes it later.
 */
package com.teldevo.ui.components.cards.offer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import app.compose.theme.setThemedContent
import databinding.OfferCardInfoDetailsBinding
import ui.theme.AppTheme as HtgTheme
import formatting.OfferFormatter
import offerprice.PriceStateFactory
import ui.shared.composition.MapMarkers
import ui.shared.composition.compositionPrice

class OfferCardInfoDetailsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout itself.
     */
    private val binding: OfferCardInfoDetailsBinding = OfferCardInfoDetailsBinding.inflate(
        LayoutInflater.from(
            context
        ), this, true
    )

    /**
     * Nothing here changes showDivider or showBadge again, so the divider and the badge always
     * stay enabled.
     */
    init {
        binding.showDivider = true
        binding.showBadge = true
        binding.isLandscape = false
    }

    fun bindOffer(offer: Offer) {
        binding.tvLocation.text = OfferFormatter.formatHeadline(offer)
        binding.tvTitle.text = offer.generalTitle.orEmpty()
        // The view is hidden only when the title is null; an empty string keeps it visible.
        binding.tvTitle.isVisible = offer.generalTitle != null
        // Visibility depends on stars alone, but provideRatings still receives the whole ratings
        // object, which may be null.
        binding.vRatings.isVisible = offer.ratings?.stars != null
        binding.vRatings.provideRatings(offer.ratings)
        binding.tvDescription.text = OfferFormatter.formatExtendedDetails(offer)
    }

    fun providePrice(
        price: OfferPriceInfo,
        onDiscountInfoClick: () -> Unit,
        compositionPriceStateFactory: PriceStateFactory,
        hideAlternativePrice: Boolean
    ) {
        binding.vPrice.setThemedContent {
            // When hideAlternativePrice is true, the factory is never called and MapMarkers.Empty
            // is rendered in place of a state built from price.
            compositionPrice(
                priceInfo = if (hideAlternativePrice) MapMarkers.Empty else compositionPriceStateFactory.create(
                    priceInfo = price,
                ),
                onDiscountInfoClick = onDiscountInfoClick,
                modifier = Modifier.padding(horizontal = HtgTheme.spacing.medium)
            )
        }
        // Applies pending data-binding changes immediately instead of on the next frame.
        binding.executePendingBindings()
    }

    fun setOnChooseDateClickListener(listener: OnClickListener?) {
        binding.vChooseDate.setOnClickListener(listener)
    }

    fun setOnRatingClickListener(listener: OnClickListener?) {
        binding.vRatings.setOnClickListener(listener)
    }

    fun setLandscape(isLandscape: Boolean) {
        binding.isLandscape = isLandscape
        binding.executePendingBindings()
    }
}
