/*
 * Exposes the offer details page through one interface, so callers can fill and change it without
 * knowing which generated binding class backs it. The first group of members gives access to the
 * root view and context and passes the page's inputs in: date format, item state, listener,
 * expanded state, booking switch and price info. The long list of typed child views lets callers
 * reach each section of the page directly. All inputs are nullable except the two boolean states.
 */
package app.offerdetails

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import items.DetailsItem
import app.ui.databinding.AmenitiesView
import app.ui.databinding.BadgeView
import app.ui.databinding.BookingView
import app.ui.databinding.ButtonRow
import app.ui.databinding.CalendarView
import app.ui.databinding.InfoRow
import app.ui.databinding.MapView2
import app.ui.databinding.OwnerView
import app.ui.databinding.PriceRow
import app.ui.databinding.RatingView
import app.ui.databinding.ReviewView
import app.ui.databinding.TagRow
import app.ui.databinding.CarouselView
import app.ui.databinding.ChipView
import app.ui.databinding.FooterRow
import app.ui.databinding.HighlightView
import app.ui.databinding.SwitchRow
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.ui.components.cards.offer.OfferCardGalleryView
import com.teldevo.ui.components.cards.offer.OfferCardInfoDetailsView
import com.teldevo.ui.screens.details.OfferDetailsScreen
import com.teldevo.ui.views.DescriptionDetailsView
import com.teldevo.ui.views.ErrorView
import com.teldevo.ui.views.InfoGroupSummaryDetailsView
import com.teldevo.ui.views.ReasonsToBookView
import com.teldevo.ui.views.containers.ObservableNestedScrollView
import java.text.SimpleDateFormat

/**
 * The views and variables of one offer details page, whatever binding holds them (see
 * [OfferDetailsBinding]).
 */
interface OfferDetailsContract {
    /**
     * The page's top view, the one to attach to the screen.
     */
    val root: View

    val context: Context

    /**
     * Lets an implementation react after its inputs were replaced as a whole.
     */
    fun notifyBindingChanged()

    /**
     * Null is accepted, so implementations must cope with a page that has no date format yet.
     */
    fun setDateFormat(format: SimpleDateFormat?)

    /**
     * Null is accepted for a page with no item loaded yet, for example before the first result or
     * after an error.
     */
    fun setItemState(item: DetailsItem?)

    fun setListener(listener: OfferDetailsScreen?)

    /**
     * Meant to be called after the setters above, so the views reflect their new values at once
     * rather than later.
     */
    fun applyPendingBindings()

    val gallery: OfferCardGalleryView

    val itemError: ErrorView

    val mapView: MapView2

    val recyclerView: RecyclerView

    val containerDetails: LinearLayout

    /**
     * Scroll container that reports its scrolling, unlike the plain [nestedScrollView]; the two
     * are separate members and need not be the same view.
     */
    val containerMain: ObservableNestedScrollView

    val descriptionView: DescriptionDetailsView

    val ratingView: RatingView

    val containerPaymentOptions: LinearLayout

    val infoGroupOutside: InfoGroupSummaryDetailsView

    val infoGroupsContainer: LinearLayout

    val infoCardView: OfferCardInfoDetailsView

    val bookingView: BookingView

    /**
     * Every member whose name ends in Divider is typed [InfoRow], so dividers and info rows share
     * one view class.
     */
    val descriptionDivider: InfoRow

    val propertyDescription: DescriptionDetailsView

    val nestedScrollView: NestedScrollView

    val propertyIdView: AmenitiesView

    val ownerInfo: OwnerView

    val ownerInfoDivider: InfoRow

    val propertyAddress: ReviewView

    val infoGroupOverview: InfoGroupSummaryDetailsView

    val optionalExtras: ChipView

    val infoGroupAmenities: InfoGroupSummaryDetailsView

    val rooms: CalendarView

    val unitsViewDivider: InfoRow

    val infoGroupHouseInfo: InfoGroupSummaryDetailsView

    val costBreakdown: ButtonRow

    val costBreakdownDivider: InfoRow

    val groupReasonsToBook: ReasonsToBookView

    val paymentOptionsTitle: AppCompatTextView

    val writtenReviewCount: AppCompatTextView

    val rewardsEligibility: LinearLayout

    val infoGroupSafetyMeasures: InfoGroupSummaryDetailsView

    val availabilityGuests: PriceRow

    val propertyDescriptionDivider: InfoRow

    val cancellationPolicyView: BadgeView

    val infoGroupSurroundings: InfoGroupSummaryDetailsView

    val infoGroupEquipment: InfoGroupSummaryDetailsView

    /**
     * A Compose host placed inside the view hierarchy, as are [reportAbuse] and
     * [rewardsEligibilityComposition].
     */
    val noRatings: ComposeView

    val alternativeResults: AppCompatTextView

    val policies: TagRow

    val infoGroupRoomsComposition: InfoGroupSummaryDetailsView

    val infoGroupActivities: InfoGroupSummaryDetailsView

    val paymentOptionsDivider: InfoRow

    val reportAbuse: ComposeView

    val reportAbuseDivider: InfoRow

    val legalInfoDivider: InfoRow

    val legalInfoView: FooterRow

    val includedServices: HighlightView

    val unitsView: CarouselView

    val houseRules: SwitchRow

    val rewardsEligibilityComposition: ComposeView

    val sidebarContainer: LinearLayout

    val showAllReviewsButton: AppCompatButton

    /**
     * Switches the page between its collapsed and expanded state.
     */
    fun setExpandedState(isExpanded: Boolean)

    /**
     * Enables or disables booking from this page.
     */
    fun setBookingEnabled(isEnabled: Boolean)

    /**
     * Null is accepted, for an offer whose price is not known yet.
     */
    fun setPriceInfo(priceInfo: OfferPriceInfo?)
}
