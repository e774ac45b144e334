package promotions

import android.content.Context
import app.cards.CardType as PromotionType
import promotion.view.PromotionCardView
import promotion.view.BookingReviewCard
import promotion.view.EarthweekPromotionCard
import promotion.view.PromotionBookingView
import promotion.view.PromotionUpdateView
import promotion.view.SignUpPromotionCard

/**
 * Factory for creating promotion card views based on promotion type.
 *
 * This object handles the creation of different promotion
 * card views (booking, update, sign-up, etc.) based on the specified type.
 */
object PromotionViewFactory {
    /**
     * Creates and returns a promotion card view for the specified type.
     *
     * @param context The Android context for creating views
     * @param type The type of promotion card to create (ordinal of PromotionType)
     * @param detailsOpenHandler Function to handle details button click
     * @return A BasePromotionCardView instance
     * @throws UnsupportedOperationException if the type is invalid
     */
    fun createCard(
        context: Context,
        type: Int,
        detailsOpenHandler: (Any) -> Unit
    ): PromotionCardView {
        // type is an adapter view type, which is a PromotionType ordinal. A PromotionType constant
        // without a branch here throws when its card is first created. Only UPCOMING_TRIP receives
        // detailsOpenHandler.
        return when (type) {
            PromotionType.SIGN_UP.ordinal -> SignUpPromotionCard(context)
            PromotionType.UPDATE.ordinal -> PromotionUpdateView(context)
            PromotionType.UPCOMING_TRIP.ordinal -> PromotionBookingView(context, detailsOpenHandler = detailsOpenHandler)
            PromotionType.PROPERTY_REVIEW.ordinal -> BookingReviewCard(context)
            PromotionType.EARTH_WEEK.ordinal -> EarthweekPromotionCard(context)
            else -> throw UnsupportedOperationException(
                "The specified Promotion type is invalid or not supported."
            )
        }
    }
}
