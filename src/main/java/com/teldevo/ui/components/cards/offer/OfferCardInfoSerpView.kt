/*
 * Fills an offer card for search results. bindOffer writes the headline, title, ratings and short
 * details. It shows the compare checkbox only while the Comparison feature is enabled in
 * RemoteConfig, and the caller supplies its checked state. providePrice renders the price in
 * Compose under a theme picked from the current night-mode setting. setOnCompareCheckedListener
 * reports each toggle back.
 */
package com.teldevo.ui.components.cards.offer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import app.config.keys.AppFeature
import databinding.OfferCardInfoSerpBinding
import ui.theme.HtgThemeFactory
import formatting.OfferFormatter
import offerprice.PriceStateFactory
import ui.shared.composition.compositionPrice
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import theme.isNightModeActive
import view.setOnClickAction

class OfferCardInfoSerpView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: OfferCardInfoSerpBinding = OfferCardInfoSerpBinding.inflate(
        LayoutInflater.from(
            context
        ), this, true
    )

    fun bindOffer(offer: Offer, compareChecked: Boolean, remoteConfig: RemoteConfig) {
        with(binding) {
            tvLocation.text = OfferFormatter.formatHeadline(offer)
            // Unlike the other card views, this one never hides the title, so a null generalTitle
            // shows an empty view.
            tvTitle.text = offer.generalTitle.orEmpty()
            vRatings.isVisible = offer.ratings?.stars != null
            vRatings.provideRatings(offer.ratings)
            tvDescription.text = OfferFormatter.formatDetails(offer)
            // A disabled flag removes the checkbox from the layout, but the next line still sets
            // its checked state.
            ocisvCheckboxCompare.isGone = !remoteConfig.isEnabled(AppFeature.Comparison)
            ocisvCheckboxCompare.isChecked = compareChecked
        }
    }

    fun providePrice(
        price: OfferPriceInfo,
        onDiscountInfoClick: () -> Unit,
        compositionPriceStateFactory: PriceStateFactory,
    ) {
        binding.vPrice.setContent {
            // The configuration is read inside the content lambda, so the palette follows the
            // night mode in effect when composition runs. getColors receives the negation of
            // isNightModeActive.
            val configuration = context.resources.configuration
            val teldevoColors = HtgThemeFactory.getColors(!configuration.isNightModeActive())

            HtgThemeFactory.CreateHtgTheme(teldevoColors) {
                compositionPrice(
                    compositionPriceStateFactory.create(
                        priceInfo = price
                    ),
                    onDiscountInfoClick,
                )
            }
        }
        binding.executePendingBindings()
    }

    fun setOnCompareCheckedListener(listener: (Boolean) -> Unit) {
        // Reports the state the checkbox switched to: a checkbox toggles before its click listener runs
        binding.ocisvCheckboxCompare.setOnClickAction {
            listener(binding.ocisvCheckboxCompare.isChecked)
        }
    }
}
