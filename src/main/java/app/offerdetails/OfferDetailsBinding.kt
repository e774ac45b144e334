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
import app.ui.databinding.HouseRulesView
import app.ui.databinding.IncludedServicesView
import app.ui.databinding.InfoRow
import app.ui.databinding.LegalInfoView
import app.ui.databinding.MapView2
import app.ui.databinding.OptionalExtrasView
import app.ui.databinding.OwnerView
import app.ui.databinding.PriceRow
import app.ui.databinding.RatingView
import app.ui.databinding.ReviewView
import app.ui.databinding.TagRow
import app.ui.databinding.UnitsView
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.ui.components.cards.offer.OfferCardGalleryView
import com.teldevo.ui.components.cards.offer.OfferCardInfoDetailsView
import com.teldevo.ui.screens.details.OfferDetailsScreen
import com.teldevo.ui.views.DescriptionDetailsView
import com.teldevo.ui.views.ErrorView
import com.teldevo.ui.views.InfoGroupSummaryDetailsView
import com.teldevo.ui.views.ReasonsToBookView
import com.teldevo.ui.views.containers.ObservableNestedScrollView
import app.util.BindingContexts
import java.text.SimpleDateFormat

/**
 * Exposes the views and variables of one DetailsListItemBinding through OfferDetailsContract, so
 * callers never touch the generated binding class directly. Every view property reads the binding
 * again on each access, and nothing is cached here.
 */
class OfferDetailsBinding(private val binding: DetailsListItemBinding) :
    OfferDetailsContract {
    override val root: View get() = binding.root
    override val context: Context get() = BindingContexts.getContext(binding)

    /**
     * Marks every binding variable as changed. All expressions are then re-evaluated on the next
     * rebind, not only those whose variable was set.
     */
    override fun notifyBindingChanged() = binding.notifyChange()

    /**
     * A null format is stored as is, so the layout expressions receive null.
     */
    override fun setDateFormat(format: SimpleDateFormat?) {
        binding.dateFormat = format
    }

    override fun setItemState(item: DetailsItem?) {
        binding.listItemModel = item
    }

    /**
     * The listener is stored as the layout's viewModel variable. Passing null clears it.
     */
    override fun setListener(listener: OfferDetailsScreen?) {
        binding.viewModel = listener
    }

    /**
     * Data binding normally applies variable changes on the next frame. This call runs them
     * immediately, which matters when a caller reads or measures views right after setting
     * variables.
     */
    override fun applyPendingBindings() = binding.executePendingBindings()

    /**
     * Each getter maps a contract view to its generated field. The field names follow the layout's
     * view ids, and showAllReviewsButton is the only one without the dli prefix.
     */
    override val gallery: OfferCardGalleryView get() = binding.dliGallery
    override val itemError: ErrorView get() = binding.dliItemError
    override val mapView: MapView2 get() = binding.dliMap
    override val recyclerView: RecyclerView get() = binding.dliMetaReviewsRecycler
    override val containerDetails: LinearLayout get() = binding.dliContainerDetails
    override val containerMain: ObservableNestedScrollView get() = binding.dliContainerMain
    override val descriptionView: DescriptionDetailsView get() = binding.dliDescription
    override val ratingView: RatingView get() = binding.dliRating
    override val containerPaymentOptions: LinearLayout get() = binding.dliContainerPaymentOptions
    override val infoGroupOutside: InfoGroupSummaryDetailsView get() = binding.dliInfoGroupOutside
    override val infoGroupsContainer: LinearLayout get() = binding.dliInfoGroupsContainer
    override val infoCardView: OfferCardInfoDetailsView get() = binding.dliOfferInfo
    override val bookingView: BookingView get() = binding.dliBookingView
    override val descriptionDivider: InfoRow get() = binding.dliDescriptionDivider
    override val propertyDescription: DescriptionDetailsView get() = binding.dliPropertyDescription
    override val nestedScrollView: NestedScrollView get() = binding.dliSidebar
    override val propertyIdView: AmenitiesView get() = binding.dliPropertyId
    override val ownerInfo: OwnerView get() = binding.dliOwnerInfo
    override val ownerInfoDivider: InfoRow get() = binding.dliOwnerInfoDivider
    override val propertyAddress: ReviewView get() = binding.dliPropertyAddress
    override val infoGroupOverview: InfoGroupSummaryDetailsView get() = binding.dliInfoGroupOverview
    override val optionalExtras: OptionalExtrasView get() = binding.dliOptionalExtras
    override val infoGroupAmenities: InfoGroupSummaryDetailsView get() = binding.dliInfoGroupAmenities
    override val rooms: CalendarView get() = binding.dliRooms
    override val unitsViewDivider: InfoRow get() = binding.dliUnitsViewDivider
    override val infoGroupHouseInfo: InfoGroupSummaryDetailsView get() = binding.dliInfoGroupHouseInfo
    override val costBreakdown: ButtonRow get() = binding.dliCostBreakdown
    override val costBreakdownDivider: InfoRow get() = binding.dliCostBreakdownDivider
    override val groupReasonsToBook: ReasonsToBookView get() = binding.dliGroupReasonsToBook
    override val paymentOptionsTitle: AppCompatTextView get() = binding.dliPaymentOptionsTitle
    override val writtenReviewCount: AppCompatTextView get() = binding.dliWrittenReviewCount
    override val rewardsEligibility: LinearLayout get() = binding.dliRewardsEligibility
    override val infoGroupSafetyMeasures: InfoGroupSummaryDetailsView get() = binding.dliInfoGroupSafetyMeasures
    override val availabilityGuests: PriceRow get() = binding.dliAvailabilityGuests
    override val propertyDescriptionDivider: InfoRow get() = binding.dliPropertyDescriptionDivider
    override val cancellationPolicyView: BadgeView get() = binding.dliCancellationPolicy
    override val infoGroupSurroundings: InfoGroupSummaryDetailsView get() = binding.dliInfoGroupSurroundings
    override val infoGroupEquipment: InfoGroupSummaryDetailsView get() = binding.dliInfoGroupEquipment
    override val noRatings: ComposeView get() = binding.dliNoRatings
    override val alternativeResults: AppCompatTextView get() = binding.dliAlternativeResults
    override val policies: TagRow get() = binding.dliPolicies
    override val infoGroupRoomsComposition: InfoGroupSummaryDetailsView get() = binding.dliInfoGroupRoomsComposition
    override val infoGroupActivities: InfoGroupSummaryDetailsView get() = binding.dliInfoGroupActivities
    override val paymentOptionsDivider: InfoRow get() = binding.dliPaymentOptionsDivider
    override val reportAbuse: ComposeView get() = binding.dliReportAbuse
    override val reportAbuseDivider: InfoRow get() = binding.dliReportAbuseDivider
    override val legalInfoDivider: InfoRow get() = binding.dliLegalInfoDivider
    override val legalInfoView: LegalInfoView get() = binding.dliLegalInfoView
    override val includedServices: IncludedServicesView get() = binding.dliIncludedServices
    override val unitsView: UnitsView get() = binding.dliUnitsView
    override val houseRules: HouseRulesView get() = binding.dliHouseRules
    override val rewardsEligibilityComposition: ComposeView get() = binding.dliRewardsEligibilityComposition
    override val sidebarContainer: LinearLayout get() = binding.dliSidebarContainer
    override val showAllReviewsButton: AppCompatButton get() = binding.bShowAllReviews

    /**
     * Like the other setters, this only stores the binding variable. Views change on the next
     * pending binding pass or after applyPendingBindings.
     */
    override fun setExpandedState(isExpanded: Boolean) {
        binding.expanded = isExpanded
    }

    override fun setBookingEnabled(isEnabled: Boolean) {
        binding.bookingEnabled = isEnabled
    }

    /**
     * Null is accepted and stored, so the layout expressions must handle a missing price.
     */
    override fun setPriceInfo(priceInfo: OfferPriceInfo?) {
        binding.priceInfo = priceInfo
    }
}
