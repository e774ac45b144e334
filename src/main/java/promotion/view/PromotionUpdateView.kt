/*
 * Shows an app-update promotion card with an icon, fixed title and description texts, an update
 * button and a close button. bindPromotion subscribes both buttons' throttled click streams into
 * one CompositeDisposable and fills the binding, while clearListener disposes those subscriptions
 * so the view can be rebound.
 */
package promotion.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.cards.ContactFormInputItem
import app.cards.VersionUpdateCard
import databinding.PromotionUpdateBinding
import app.icons.IconResources
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import app.resources.IntKeys
import app.resources.StringResources
import rx.ViewClicks

class PromotionUpdateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PromotionCardView(context, attrs, defStyleAttr) {

    private val binding =
        PromotionUpdateBinding.inflate(LayoutInflater.from(context), this, true)

    private val disposables = CompositeDisposable()

    /**
     * Precondition: the card must be a VersionUpdateCard, or the cast throws ClassCastException.
     */
    override fun bindPromotion(card: ContactFormInputItem) {
        bindPromotion(card as VersionUpdateCard)
    }

    override fun clearListener() {
        super.clearListener()
        // Without this, every rebind would add another set of click subscriptions on top of the
        // old ones.
        disposables.clear()
    }

    fun bindPromotion(promotion: VersionUpdateCard) {
        val bookingThrottleDuration =
            context.resources.getInteger(IntKeys.throttle_touch_event_duration).toLong()

        // Only the first tap in each throttle window reaches onUpdate.
        disposables.add(
            ViewClicks.clicks(binding.bCta).throttleFirst(bookingThrottleDuration, TimeUnit.MILLISECONDS)
                .subscribe({
                    promotion.onUpdate()
                }, { logError(it) }))
        disposables.add(
            ViewClicks.clicks(binding.bClose).throttleFirst(bookingThrottleDuration, TimeUnit.MILLISECONDS)
                .subscribe({ close() }, { logError(it) }))

        binding.ivIcon.setImageResource(IconResources.ic_download_16dp)
        binding.tvTitle.setText(StringResources.app_promotion_version_update_title)
        binding.tvDescription.setText(StringResources.app_promotion_version_update_description)
        binding.bCta.setText(StringResources.app_promotion_version_update_update_btn_title)
        // Forces the pending binding updates to be applied now instead of on the next frame.
        binding.executePendingBindings()
    }
}
