/*
 * Shows a sign-up promotion for a SignUpCard in the shared promotion card layout. bindSignUp wires
 * throttled click streams for the action and close buttons into a CompositeDisposable and sets the
 * icon and text. clearListener clears the base listener and those subscriptions.
 */
package promotion.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.cards.ContactFormInputItem
import app.cards.SignUpCard
import app.icons.IconResources
import app.resources.IntKeys
import app.resources.StringResources
import rx.ViewClicks
import resources.ResourceStrings
import app.ui.databinding.PromotionCardBinding
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class SignUpPromotionCard constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PromotionCardView(context, attrs, defStyleAttr) {
    private val binding: PromotionCardBinding
    private val disposables: CompositeDisposable

    override fun bindPromotion(promotion: ContactFormInputItem) {
        // Throws ClassCastException for any item that is not a SignUpCard.
        bindSignUp(promotion as SignUpCard)
    }

    /**
     * Clearing removes the current subscriptions; clicks bound after this point stay active.
     */
    override fun clearListener() {
        super.clearListener()
        disposables.clear()
    }

    fun bindSignUp(promotion: SignUpCard) {
        // Converted to Long once and shared by both streams. throttleFirst keeps only the first
        // click in each window of that many milliseconds, so a rapid double tap calls onSignUp
        // once.
        val throttleDuration =
            getContext().getResources().getInteger(IntKeys.throttle_touch_event_duration).toLong()
        val ctaClicks = ViewClicks.clicks(binding.bCta)
        disposables.add(
            ctaClicks
                .throttleFirst(throttleDuration, TimeUnit.MILLISECONDS)
                .subscribe(
                    { promotion.onSignUp() }
                ) { throwable: Throwable? -> logError(throwable!!) }
        )
        val closeClicks = ViewClicks.clicks(binding.bClose)
        disposables.add(
            closeClicks
                .throttleFirst(throttleDuration, TimeUnit.MILLISECONDS)
                .subscribe(
                    { v: Unit? -> close() }
                ) { throwable: Throwable? -> logError(throwable!!) }
        )
        binding.ivIcon.setImageResource(IconResources.ic_person_16dp)
        binding.tvTitle.setText(StringResources.app_promotion_sign_up_title)
        // Unlike the other strings, which are set by resource id, the description goes through
        // ResourceStrings.getText with the context.
        binding.tvDescription.setText(ResourceStrings.getText(getContext(), StringResources.app_promotion_sign_up_description))
        // The action button uses the generic sign-in label rather than a string specific to
        // sign-up.
        binding.bCta.setText(StringResources.app_button_sign_in)
        binding.executePendingBindings()
    }

    init {
        binding = PromotionCardBinding.inflate(LayoutInflater.from(context), this, true)
        disposables = CompositeDisposable()
    }
}
