/*
 * Shows a fixed informational promotion for an EarthWeekCard in the shared promotion card layout.
 * Clicks are set with ViewClickBinder rather than Rx streams, so there are no subscriptions to
 * dispose, and the base clearListener is not overridden.
 */
package promotion.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.cards.ContactFormInputItem
import app.cards.EarthWeekCard
import app.resources.DrawableRes
import app.resources.StringResources
import app.ui.databinding.PromotionCardBinding
import app.views.ViewClickBinder

class EarthweekPromotionCard constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PromotionCardView(context, attrs, defStyleAttr) {
    private val binding: PromotionCardBinding

    override fun bindPromotion(promotion: ContactFormInputItem) {
        // Throws ClassCastException for any item that is not an EarthWeekCard.
        bindEarthweekPromotion(promotion as EarthWeekCard)
    }

    fun bindEarthweekPromotion(promotion: EarthWeekCard) {
        // The action button forwards to the item's onTap. The close button goes through the base
        // close, which also notifies the listener.
        ViewClickBinder.setOnClick(binding.bCta) { promotion.onTap() }
        ViewClickBinder.setOnClick(binding.bClose) { close() }
        binding.ivIcon.setImageResource(DrawableRes.ic_info_16dp)
        binding.tvTitle.setText(StringResources.app_promotion_earthweek_title)
        binding.tvDescription.setText(StringResources.app_promotion_earthweek_description)
        binding.bCta.setText(StringResources.app_promotion_earthweek_cta)
        binding.executePendingBindings()
    }

    init {
        binding = PromotionCardBinding.inflate(LayoutInflater.from(context), this, true)
        // Lets the content follow the card's pressed state.
        binding.container.setDuplicateParentStateEnabled(true)
    }
}
