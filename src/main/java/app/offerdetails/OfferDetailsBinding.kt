/*
 * Adapts a generated data-binding object for one offer-details list item to OfferDetailsContract,
 * so callers depend on the contract rather than on the generated class. The setters write binding
 * variables: the item model, the listener, the date format, two flags and price info. The
 * properties hand back child views straight from the binding on each read, and nothing is cached
 * here. Data binding applies variable writes on the next frame unless applyPendingBindings is
 * called, so callers that need the views updated at once must call it after setting state.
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
import app.ui.databinding.DetailsListItemBinding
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
import viewutils.BindingContexts
import java.text.SimpleDateFormat

class OfferDetailsBinding(private val binding: DetailsListItemBinding) :
    OfferDetailsContract {
    /**
     * Read through to the binding each time, because the binding owns the inflated view tree and
     * this class keeps no other reference to it.
     */
    override val root: View get() = binding.root
    /**
     * Resolved on each read through BindingContexts from the binding, so no context is stored in
     * this class.
     */
    override val context: Context get() = BindingContexts.from(binding)

    /**
     * Notifies observers registered on the binding itself that all of its properties changed.
     */
    override fun notifyBindingChanged() = binding.notifyChange()

    /**
     * A null format is forwarded unchanged, and the layout's binding expressions then receive null
     * for it.
     */
    override fun setDateFormat(format: SimpleDateFormat?) {
        binding.setDateFormat(format)
    }

    /**
     * Passing null clears the item model variable rather than keeping the previous item.
     */
    override fun setItemState(item: DetailsItem?) {
        binding.setListItemModel(item)
    }

    /**
     * The screen object is bound as the layout's viewModel variable, so layout expressions can
     * reference it.
     */
    override fun setListener(listener: OfferDetailsScreen?) {
        binding.setViewModel(listener)
    }

    /**
     * Pushes pending variable changes onto the views now instead of on the next frame. This
     * matters when views are measured or read right after state is set.
     */
    override fun applyPendingBindings() = binding.executePendingBindings()

    /**
     * Each view property returns the binding's field for its id, which is the view inflated with
     * the layout and which lives as long as the binding.
     */
    override val gallery: OfferCardGalleryView get() = binding.gallery
    override val itemError: ErrorView get() = binding.errorView
    override val mapView: MapView2 get() = binding.mapView
    override val recyclerView: RecyclerView get() = binding.recyclerView
    override val containerDetails: LinearLayout get() = binding.detailsContainer
    override val containerMain: ObservableNestedScrollView get() = binding.scrollView
    override val descriptionView: DescriptionDetailsView get() = binding.description
    override val ratingView: RatingView get() = binding.ratingView
    override val containerPaymentOptions: LinearLayout get() = binding.contentContainer
    /**
     * Contract names and binding field names differ. summaryNine feeds the outside group, and
     * summaryOne through summaryEight feed the named groups listed below.
     */
    override val infoGroupOutside: InfoGroupSummaryDetailsView get() = binding.summaryNine
    override val infoGroupsContainer: LinearLayout get() = binding.extraContainer
    override val infoCardView: OfferCardInfoDetailsView get() = binding.infoCard
    override val bookingView: BookingView get() = binding.bookingView
    override val descriptionDivider: InfoRow get() = binding.infoRow
    override val propertyDescription: DescriptionDetailsView get() = binding.secondDescription
    override val nestedScrollView: NestedScrollView get() = binding.nestedScroll
    override val propertyIdView: AmenitiesView get() = binding.amenitiesView
    override val ownerInfo: OwnerView get() = binding.ownerView
    override val ownerInfoDivider: InfoRow get() = binding.secondInfoRow
    override val propertyAddress: ReviewView get() = binding.reviewView
    override val infoGroupOverview: InfoGroupSummaryDetailsView get() = binding.summaryOne
    override val optionalExtras: ChipView get() = binding.chipView
    override val infoGroupAmenities: InfoGroupSummaryDetailsView get() = binding.summaryTwo
    override val rooms: CalendarView get() = binding.calendarView
    override val unitsViewDivider: InfoRow get() = binding.thirdInfoRow
    override val infoGroupHouseInfo: InfoGroupSummaryDetailsView get() = binding.summaryThree
    override val costBreakdown: ButtonRow get() = binding.buttonRow
    override val costBreakdownDivider: InfoRow get() = binding.fourthInfoRow
    override val groupReasonsToBook: ReasonsToBookView get() = binding.reasonsView
    override val paymentOptionsTitle: AppCompatTextView get() = binding.subtitleText
    override val writtenReviewCount: AppCompatTextView get() = binding.titleText
    override val rewardsEligibility: LinearLayout get() = binding.bottomContainer
    override val infoGroupSafetyMeasures: InfoGroupSummaryDetailsView get() = binding.summaryFour
    override val availabilityGuests: PriceRow get() = binding.priceRow
    override val propertyDescriptionDivider: InfoRow get() = binding.fifthInfoRow
    override val cancellationPolicyView: BadgeView get() = binding.badgeView
    override val infoGroupSurroundings: InfoGroupSummaryDetailsView get() = binding.summaryFive
    override val infoGroupEquipment: InfoGroupSummaryDetailsView get() = binding.summarySix
    /**
     * noRatings, reportAbuse and rewardsEligibilityComposition are ComposeView hosts, so their
     * content is Compose UI rather than views from the layout.
     */
    override val noRatings: ComposeView get() = binding.composeView
    override val alternativeResults: AppCompatTextView get() = binding.footerText
    override val policies: TagRow get() = binding.tagRow
    override val infoGroupRoomsComposition: InfoGroupSummaryDetailsView get() = binding.summarySeven
    override val infoGroupActivities: InfoGroupSummaryDetailsView get() = binding.summaryEight
    override val paymentOptionsDivider: InfoRow get() = binding.sixthInfoRow
    override val reportAbuse: ComposeView get() = binding.secondComposeView
    override val reportAbuseDivider: InfoRow get() = binding.seventhInfoRow
    override val legalInfoDivider: InfoRow get() = binding.eighthInfoRow
    override val legalInfoView: FooterRow get() = binding.footerRow
    override val includedServices: HighlightView get() = binding.highlightView
    override val unitsView: CarouselView get() = binding.carouselView
    override val houseRules: SwitchRow get() = binding.switchRow
    override val rewardsEligibilityComposition: ComposeView get() = binding.thirdComposeView
    override val sidebarContainer: LinearLayout get() = binding.footerContainer
    override val showAllReviewsButton: AppCompatButton get() = binding.actionButton

    /**
     * isExpanded is stored in the flagOne variable and, like the other setters, takes effect on
     * the next rebind or after applyPendingBindings.
     */
    override fun setExpandedState(isExpanded: Boolean) {
        binding.setFlagOne(isExpanded)
    }

    /**
     * isEnabled goes to the flagTwo variable, and the layout's expressions on that variable decide
     * which views react.
     */
    override fun setBookingEnabled(isEnabled: Boolean) {
        binding.setFlagTwo(isEnabled)
    }

    /**
     * A null price info is forwarded as is, which clears the bound price variable.
     */
    override fun setPriceInfo(priceInfo: OfferPriceInfo?) {
        binding.setPriceInfo(priceInfo)
    }
}
