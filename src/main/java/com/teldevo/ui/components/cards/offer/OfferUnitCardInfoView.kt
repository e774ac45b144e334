/*
 * Fills an offer-unit card with the unit's title, one row per description item and a Compose-drawn
 * price. The Compose part is themed for light or dark colours, read from the night-mode setting
 * when the content is composed. bind can be called again to reuse the view for another unit.
 */
package com.teldevo.ui.components.cards.offer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.teldevo.shared.common.model.offers.OfferUnit
import com.teldevo.shared.common.model.offers.UnitDescriptionItem
import ui.shared.composition.compositionPrice
import databinding.OfferUnitCardInfoBinding
import databinding.OfferUnitDescriptionItemBinding
import ui.theme.HtgThemeFactory
import offerprice.PriceStateFactory
import theme.isNightModeActive

class OfferUnitCardInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val binding =
        OfferUnitCardInfoBinding.inflate(LayoutInflater.from(context), this, true)

    private fun bindDescriptionItems(items: List<UnitDescriptionItem>) {
        // Without this, rebinding a reused view would append the new rows after the old ones.
        binding.descriptionContainer.removeAllViews()

        items.forEach { item ->
            val descItemBinding = OfferUnitDescriptionItemBinding.inflate(LayoutInflater.from(context))

            // A null icon or label leaves that part of the row as inflated.
            item.icon?.let {
                descItemBinding.icon.setOptionalIconByName(it)
            }

            item.label?.let {
                descItemBinding.label.text = it
            }

            binding.descriptionContainer.addView(descItemBinding.root)
        }
    }

    fun bind(item: OfferUnit, compositionPriceStateFactory: PriceStateFactory) {
        binding.title.text = item.title

        bindDescriptionItems(item.descriptionItems)

        // The theme and price are computed inside the composition, so they follow the night-mode
        // setting at composition time.
        binding.priceView.setContent {
            val nightMode = context.resources.configuration.isNightModeActive()
            HtgThemeFactory.CreateHtgTheme(
                HtgThemeFactory.getColors(!nightMode)
            ) {
                compositionPrice(
                    priceInfo = compositionPriceStateFactory.create(item.priceInfo),
                )
            }
        }
    }
}
