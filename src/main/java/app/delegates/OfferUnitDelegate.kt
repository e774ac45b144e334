/*
 * Binds one offer unit into a card. The card shows its images in a carousel and its price, built
 * by the injected PriceStateFactory. A tap reports the unit through onClicked. When the unit is
 * the current offer, the card gets an accent border and a light accent background.
 */
package app.delegates

import adapter.AdapterViewBindingDelegate
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.resources.R
import app.ui.databinding.OfferUnitItemBinding
import com.google.android.material.card.MaterialCardView
import com.teldevo.shared.common.model.offers.OfferUnit
import extensions.onClick
import offerprice.PriceStateFactory

class OfferUnitDelegate(
    private val onClicked: (OfferUnit) -> Unit,
    private val compositionPriceStateFactory: PriceStateFactory,
) : AdapterViewBindingDelegate<OfferUnitItemBinding, OfferUnit> {

    override fun createBinding(parent: ViewGroup): OfferUnitItemBinding {
        return OfferUnitItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindItem(binding: OfferUnitItemBinding, item: OfferUnit) {
        bindOfferUnit(binding, item)
    }

    private fun getStrokeWidth(context: Context): Int {
        return context.resources.getDimensionPixelSize(R.dimen.width_unit_selection_stroke)
    }

    /**
     * Selected cards get the accent stroke at the selection width and an accent_super_light
     * background. Unselected cards get stroke width 0, which hides the border even though the
     * accent color is still set, and a transparent background.
     */
    private fun applySelectionStyle(context: Context, view: MaterialCardView, selected: Boolean) {
        val strokeColor = ContextCompat.getColor(context, R.color.accent)
        val strokeWidth = if (selected) getStrokeWidth(context) else 0
        val backgroundColor = if (selected) R.color.accent_super_light else R.color.transparent

        view.apply {
            this.strokeWidth = strokeWidth
            this.strokeColor = strokeColor
            setCardBackgroundColor(ContextCompat.getColor(context, backgroundColor))
        }
    }

    private fun bindOfferUnit(binding: OfferUnitItemBinding, item: OfferUnit) {
        binding.imageCarousel.setMedia(item.images, emptyList())
        binding.priceView.bind(item, compositionPriceStateFactory)
        binding.root.onClick { onClicked(item) }
        // Both the selected and unselected styles are applied on every bind, so a reused card
        // never keeps the highlight of an earlier item.
        applySelectionStyle(binding.root.context, binding.ouliContainer, item.isCurrentOffer)
    }
}
