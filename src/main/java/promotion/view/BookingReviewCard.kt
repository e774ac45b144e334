/*
 * Shows a prompt to rate a past booking, built from a PropertyReviewCard's order. The base
 * setPromotion calls bindPromotion, which casts the item and passes it to bindBookingReview. That
 * method subscribes throttled click streams for the rating and close buttons into a shared
 * CompositeDisposable, loads the order image with Glide and fills in the text. clearListener drops
 * the base listener and ends those subscriptions, so the card can be bound again later.
 */
package promotion.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.cards.ContactFormInputItem
import app.cards.PropertyReviewCard
import app.resources.DrawableRes
import app.resources.IntKeys
import app.resources.StringResources
import rx.ViewClicks
import app.ui.databinding.BookingReviewBinding
import app.views.ViewClickBinder
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.teldevo.shared.common.model.orders.Order
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class BookingReviewCard constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PromotionCardView(context, attrs, defStyleAttr) {
    private val binding: BookingReviewBinding
    /**
     * Collects the click subscriptions made in bindBookingReview so that clearListener can end
     * them together.
     */
    private val disposables: CompositeDisposable

    override fun bindPromotion(promotion: ContactFormInputItem) {
        // Throws ClassCastException for any item that is not a PropertyReviewCard.
        bindBookingReview(promotion as PropertyReviewCard)
    }

    /**
     * Clear disposes the current subscriptions but keeps this CompositeDisposable usable, so a
     * later bind gets clicks.
     */
    override fun clearListener() {
        super.clearListener()
        disposables.clear()
    }

    fun bindBookingReview(promotion: PropertyReviewCard) {
        // Read once per bind and used for both buttons. throttleFirst lets the first click through
        // and ignores the rest for that many milliseconds, so with 500, two taps 200 ms apart open
        // the review once.
        val throttleDuration =
            getContext().getResources().getInteger(IntKeys.throttle_touch_event_duration)
        disposables.add(
            ViewClicks.clicks(binding.bCtaFirst)
                .throttleFirst(throttleDuration.toLong(), TimeUnit.MILLISECONDS)
                .subscribe(
                    { promotion.openBookingReview() }
                ) { throwable: Throwable? -> logError(throwable!!) }
        )
        disposables.add(
            ViewClicks.clicks(binding.bClose)
                .throttleFirst(throttleDuration.toLong(), TimeUnit.MILLISECONDS)
                .subscribe( { v: Unit? -> close() }
                ) { throwable: Throwable? -> logError(throwable!!) }
        )
        loadOrderImage(promotion.order)
        binding.ivImage.setClipToOutline(true)
        binding.tvTitle.setText(StringResources.app_booking_review_title)
        val details =
            buildDetails(promotion.order, promotion.dateFormat)
        binding.tvDetails.setText(details)
        // Hides the details line when buildDetails returns an empty string, that is, when the
        // order has neither a location nor a check-in date.
        binding.tvDetails.setVisibility(if (details.isBlank()) GONE else VISIBLE)
        binding.bCtaFirst.setText(StringResources.app_booking_review_leave_rating)
        // The layout's second action button is hidden; only bCtaFirst is wired up.
        ViewClickBinder.hide(binding.bCtaSecond)
        binding.executePendingBindings()
    }

    private fun loadOrderImage(order: Order) {
        // The same placeholder drawable shows while loading and when loading fails.
        val requestOptions =
            RequestOptions().centerCrop().autoClone().priority(Priority.IMMEDIATE)
                .placeholder(DrawableRes.composition_picture_placeholder)
                .error(DrawableRes.composition_picture_placeholder)
        Glide.with(binding.ivImage.context)
            .load(order.smallImageUrl).apply(requestOptions)
            .transition(DrawableTransitionOptions.withCrossFade(getResources().getInteger(IntKeys.anim_duration_blink)))
            .into(binding.ivImage)
    }

    private fun buildDetails(order: Order, dateFormat: SimpleDateFormat) =
        listOf(
            order.shortLocation,
            order.checkIn?.let { checkIn ->
                dateFormat.format(checkIn)
            }
        ).filterNotNull().joinToString(", ")

    init {
        binding = BookingReviewBinding.inflate(LayoutInflater.from(context), this, true)
        disposables = CompositeDisposable()
    }
}
