/*
 * Shows an upcoming-trip promotion card with an image, a title, a location-and-date line and up to
 * two action buttons plus a close button. Each bindPromotion call subscribes throttled click
 * streams into one CompositeDisposable, then fills the inflated binding from the card's order.
 * Those subscriptions stay live until clearListener clears them, so a recycled view should be
 * cleared before it is bound again.
 */
package promotion.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.cards.ContactFormInputItem
import app.cards.UpcomingTripCard
import app.bookings.BookingDetailsRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.teldevo.shared.common.model.orders.Order
import databinding.PromotionBookingBinding
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import app.resources.DrawableRes
import app.resources.IntKeys
import app.resources.StringResources
import rx.ViewClicks
import transition.ImageOptions

/**
 * detailsOpenHandler may be null; it is handed to openBookingDetails when the first call-to-action is
 * clicked.
 */
class PromotionBookingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val detailsOpenHandler: ((BookingDetailsRequest.Params) -> Unit)? = null
) : PromotionCardView(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as the attached parent, so the card layout becomes this view's child
     * as soon as the view is constructed.
     */
    private val binding =
        PromotionBookingBinding.inflate(LayoutInflater.from(context), this, true)

    private val disposables = CompositeDisposable()

    /**
     * Precondition: the card must be an UpcomingTripCard, or the cast throws ClassCastException.
     */
    override fun bindPromotion(card: ContactFormInputItem) {
        bindPromotion(card as UpcomingTripCard)
    }

    /**
     * Disposing after the base cleanup stops old cards' click handlers from firing once the view
     * is reused.
     */
    override fun clearListener() {
        super.clearListener()
        disposables.clear()
    }

    fun bindPromotion(promotion: UpcomingTripCard) {
        val bookingThrottleDuration =
            context.resources.getInteger(IntKeys.throttle_touch_event_duration).toLong()

        val order = promotion.order
        val formatter = promotion.dateFormat
        // throttleFirst passes the first click and drops further clicks for the configured
        // milliseconds, so a double tap opens details only once.
        disposables.add(
            ViewClicks.clicks(binding.bCtaFirst).throttleFirst(bookingThrottleDuration, TimeUnit.MILLISECONDS)
                .subscribe({
                    promotion.openBookingDetails(detailsOpenHandler)
                }, { logError(it) }))
        disposables.add(
            ViewClicks.clicks(binding.bCtaSecond).throttleFirst(bookingThrottleDuration, TimeUnit.MILLISECONDS)
                .subscribe({
                    promotion.openDirections()
                }, { logError(it) }))
        disposables.add(
            ViewClicks.clicks(binding.bClose).throttleFirst(bookingThrottleDuration, TimeUnit.MILLISECONDS)
                .subscribe({ close() }, { logError(it) }))


        // Clips the loaded picture to the view's outline shape.
        binding.ivImage.clipToOutline = true
        loadImage(order)
        binding.tvTitle.setText(StringResources.app_booking_upcoming_title)
        val description = formatLocationAndDate(order, formatter)
        binding.tvDetails.setText(description)
        // Hidden when both location and check-in are missing, because the joined text is then
        // empty.
        binding.tvDetails.visibility = if (description.isNotBlank()) View.VISIBLE else View.GONE
        binding.bCtaFirst.setText(StringResources.app_serp_details)
        binding.bCtaSecond.setText(StringResources.app_details_map_directions)
        // Directions are offered only when the order has a geolocation.
        binding.bCtaSecond.visibility = if (order.geoLocation != null) View.VISIBLE else View.GONE
        // Applies the binding immediately so the card is not drawn with the previous item's
        // values.
        binding.executePendingBindings()
    }

    /**
     * Loading and failure both show the same placeholder drawable, and the image cross-fades in
     * over the blink animation duration.
     */
    private fun loadImage(order: Order) {
        val options = RequestOptions()
            .centerCrop().autoClone()
            .priority(Priority.IMMEDIATE)
            .placeholder(DrawableRes.composition_picture_placeholder)
            .error(DrawableRes.composition_picture_placeholder)

        Glide.with(binding.ivImage.context)
            .load(order.smallImageUrl)
            .apply(options)
            .transition(ImageOptions.crossFade(resources.getInteger(IntKeys.anim_duration_blink)))
            .into(binding.ivImage)
    }

    /**
     * Skips null parts and joins the rest with a comma: location "Paris" with no check-in gives
     * "Paris", with both it gives "Paris, " plus the formatted date, and with neither it gives "".
     */
    private fun formatLocationAndDate(order: Order, formatter: SimpleDateFormat) =
        listOf(order.shortLocation, order.checkIn?.let { formatter.format(it) })
            .filterNotNull()
            .joinToString(", ")
}
