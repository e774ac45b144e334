/*
 * Binds one `DetailsItem` per list page. `onCreateViewHolder` inflates the page, wraps it in
 * `OfferDetailsBinding` and gives it a holder. The holder owns a `CompositeDisposable`, a
 * cancellation binder and a sections controller, and keeps them across binds. `onBindViewHolder`
 * first clears the holder's subscriptions and then fills each part from the item. Every user
 * action is passed to `viewModel` together with that item. `onViewRecycled` clears the
 * subscriptions and cancels the sections job, so a reused holder stops acting for the item it
 * showed before.
 */
package app.ui.recycler

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import adapter.AdapterDelegate
import app.booking.policy.PolicyItemMapper
import app.cards.CardInfoViewHelper
import app.checkout3.DetailsSectionsController
import app.listing.SalesArgumentFactory
import app.offerdetails.OfferDetailsBinding
import app.offerdetails.OfferDetailsContract
import app.resources.StringResources
import app.ui.databinding.DetailsListItemBinding
import com.teldevo.shared.common.search.SearchDefaults
import com.teldevo.shared.common.search.read
import com.teldevo.ui.screens.details.OfferDetailsScreen
import com.teldevo.ui.views.DescriptionDetailsView
import com.teldevo.ui.views.cards.SalesArgumentView
import gallery.SalesArgumentsHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import items.DetailsItem
import offerprice.PriceStateFactory
import remoteconfig.RemoteConfig
import resources.ResourceStrings

/**
 * Draws one offer page of the details screen: the offer's photos, title, price and booking button,
 * what its details tell (description, groups of information, rooms, owner), its price line by line
 * and its policies, each opening its screen through the details screen [viewModel].
 */
class DetailsPageType(
    private val viewModel: OfferDetailsScreen,
    private val type: WishListPageType,
    private val salesArgumentFactory: SalesArgumentFactory,
    private val cardInfoViewHelper: CardInfoViewHelper,
    private val cancellationDetailsVisibilityResolver: CancellationDetailsVisibilityResolver,
    private val compositionPriceStateFactory: PriceStateFactory,
    private val remoteConfig: RemoteConfig,
) : AdapterDelegate<DetailsItem, DetailsPageType.PageHolder>() {

    /** The list a details screen shows: a search's or other list's offers, or a wish list's. */
    enum class WishListPageType {
        REGULAR,
        WISHLIST,
    }

    /**
     * The item's own `id` serves as the stable id, so the list can match pages to items across
     * updates.
     */
    override fun getItemId(item: DetailsItem): Long = item.id

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PageHolder {
        val binding = DetailsListItemBinding.inflate(inflater, parent, false)
        // Full width and full height, so each page fills the whole list. Inflating with
        // `attachToRoot` false leaves attaching to the `RecyclerView`.
        binding.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PageHolder(OfferDetailsBinding(binding))
    }

    /**
     * Ends this holder's work for its last item: the wish-list subscription and the sections job.
     */
    override fun onViewRecycled(holder: PageHolder) {
        holder.disposables.clear()
        holder.sections.cancelSectionsJob()
    }

    override fun onBindViewHolder(holder: PageHolder, item: DetailsItem) {
        // A holder is reused for other items, so its subscriptions are cleared first. Otherwise
        // the wish-list stream subscribed for an earlier item would keep calling `toggleWishList`
        // with that old item.
        holder.disposables.clear()
        val page = holder.page
        page.setItemState(item)
        page.setListener(viewModel)
        page.setPriceInfo(item.priceInfo)
        page.setDateFormat(viewModel.getDayMonthFormat())
        page.setBookingEnabled(item.isBookable)
        // The error view shows only while the item has an error, and the message is set only in
        // that case.
        page.itemError.isVisible = item.error != null
        item.error?.let { error -> page.itemError.setError(error.localizedMessage) }
        page.itemError.setOnRetryListener { viewModel.retryItem(page.itemError, item) }
        bindGallery(holder, item)
        bindOffer(page, item)
        bindBooking(page, item)
        bindDescriptions(page, item)
        bindSections(page, item)
        holder.cancellation.setItem(item)
        item.priceInfo?.let { holder.cancellation.setPriceInfo(it) }
        // The sections controller is told about the item after all views of the page have been
        // bound.
        holder.sections.observeDetailsItem(item)
        page.applyPendingBindings()
    }

    private fun bindGallery(holder: PageHolder, item: DetailsItem) {
        val gallery = holder.page.gallery
        gallery.bindOffer(item.offer, item.isInWishList)
        // The wish-list button appears only when the feature is enabled and the page comes from a
        // regular list. `WISHLIST` pages always hide it.
        gallery.setWishlistButtonVisibility(viewModel.isWishListEnabled() && type == WishListPageType.REGULAR)
        gallery.setShareButtonVisibility(viewModel.isOfferSharingEnabled())
        gallery.setOnShareClickListener { viewModel.shareOffer(item) }
        gallery.setOnClickListener { viewModel.openGallery(item) }
        gallery.setOnSalesArgumentsClickListener { viewModel.trackSalesArgumentTooltip() }
        gallery.bindSalesArguments(SalesArgumentsHelper, salesArgumentFactory.create(item), SalesArgumentView.Variant.DETAILS)
        // The subscription is added to `holder.disposables`, so the next bind or a recycle ends
        // it. Each toggle passes the item of this bind.
        gallery.getWishlistActionToggleStream()
            .subscribe { button ->
                viewModel.toggleWishList(
                    holder.page.context.getString(StringResources.app_wishlist_favorite_title), button, item, holder.page.root,
                )
            }
            .addTo(holder.disposables)
    }

    private fun bindOffer(page: OfferDetailsContract, item: DetailsItem) {
        cardInfoViewHelper.bind(page.infoCardView, item, compositionPriceStateFactory)
        page.infoCardView.setOnChooseDateClickListener { viewModel.openCalendar(item) }
        page.infoCardView.setOnRatingClickListener {
            viewModel.trackRatingsClick()
            viewModel.openReviews()
        }
        val ratings = item.offer.ratings
        // The rating row and the all-reviews button show only when `stars` is present. Their texts
        // are set whenever `ratings` exists, with a missing `starValue` or `label` replaced by an
        // empty string.
        page.ratingView.root.isVisible = ratings?.stars != null
        page.ratingView.rvText.text = ratings?.let {
            page.context.getString(StringResources.app_details_review_rating_count, it.starValue.orEmpty(), it.label.orEmpty(), it.reviewCount)
        }
        page.writtenReviewCount.text = ratings?.let {
            page.context.getString(StringResources.app_details_review_written_count, it.reviewsWithTextCount)
        }
        page.showAllReviewsButton.isVisible = ratings?.stars != null
        page.showAllReviewsButton.setOnClickListener { viewModel.openReviews() }
        // The map row shows only when the offer has a geo location, but its text is set from
        // `shortLocation` either way.
        page.mapView.root.isVisible = item.offer.geoLocation != null
        page.mapView.mvText.text = item.offer.shortLocation
        page.mapView.root.setOnClickListener { viewModel.openDetailsMap(item, "details") }
    }

    private fun bindBooking(page: OfferDetailsContract, item: DetailsItem) {
        val price = item.priceInfo
        page.bookingView.bvPrice.text = price?.display
        page.bookingView.bvBookNow.isEnabled = item.isBookable
        page.bookingView.bvBookNow.setOnClickListener { viewModel.bookNow(item) }
        val reader = read(item.searchParams)
        val format = viewModel.getDayMonthFormat()
        // A date range appears only when both arrival and departure are read from the search
        // params. If arrival is set but departure is null, the no-dates text is shown instead.
        page.availabilityGuests.prText.text = if (reader.arrival != null && reader.departure != null) {
            "${format.format(reader.arrival!!)} - ${format.format(reader.departure!!)}"
        } else {
            page.context.getString(StringResources.app_details_no_dates)
        }
        page.availabilityGuests.prChangeDates.setOnClickListener { viewModel.openCalendar(item) }
        // The guests of an in-app booking offer, once it is known which it takes.
        page.availabilityGuests.prGuests.isVisible = item.guests != null
        // Guest count = adults + children. An adults value that is missing or not a number falls
        // back to the default adults count, and children fall back to 0. For example, adults "2"
        // with children "x" gives 2, and adults missing with children "1" gives the default + 1.
        page.availabilityGuests.prGuests.text = ResourceStrings.formatCount(
            page.context.getString(StringResources.app_filter_guests_with_count),
            (reader.adults?.toIntOrNull() ?: SearchDefaults.defaultAdults.value) + (reader.children?.toIntOrNull() ?: 0),
        )
        page.availabilityGuests.prGuests.setOnClickListener { viewModel.openGuestsEditor(item) }
        // The cost breakdown and its divider both follow `priceDetails`, so with no price info
        // both are hidden.
        page.costBreakdown.root.isVisible = price?.priceDetails != null
        page.costBreakdown.brContent.setOnClickListener { viewModel.openPriceDetails(price) }
        page.costBreakdownDivider.root.isVisible = price?.priceDetails != null
        // Optional extras show only with at least one optional service. A null price, details or
        // list counts as empty and hides them.
        page.optionalExtras.root.isVisible = !price?.priceDetails?.optionalServices.isNullOrEmpty()
        page.optionalExtras.chContent.setOnClickListener { viewModel.openOptionalServices(item) }
        bindPolicies(page, item)
    }

    @SuppressLint("SetTextI18n")
    private fun bindPolicies(page: OfferDetailsContract, item: DetailsItem) {
        // The policies root must be a `LinearLayout`. It is emptied before adding, so rebinding a
        // reused page does not pile up buttons from earlier items.
        val container = page.policies.root as LinearLayout
        container.removeAllViews()
        // One button per policy, each opening that policy; with no price info there are none.
        item.priceInfo?.policies.orEmpty().forEach { policy ->
            container.addView(AppCompatButton(page.context).apply {
                text = PolicyItemMapper.ctaText(page.context, policy.itemType)
                setOnClickListener { viewModel.openPolicy(policy) }
            })
        }
    }

    private fun bindDescriptions(page: OfferDetailsContract, item: DetailsItem) {
        val details = item.details
        // A null description is passed when the details have none, and the divider below follows
        // the same condition.
        page.descriptionView.bind(
            details?.description?.let {
                DescriptionDetailsView.Description(page.context.getString(StringResources.app_details_description_title), it, null)
            },
            viewModel::openDescription,
        )
        page.descriptionDivider.root.isVisible = details?.description != null
        page.propertyDescription.bind(
            details?.aboutProperty?.let {
                DescriptionDetailsView.Description(page.context.getString(StringResources.app_details_about_property_title), it, null)
            },
            viewModel::openAboutProperty,
        )
        page.propertyDescriptionDivider.root.isVisible = details?.aboutProperty != null
        // Reasons to book are the labels of this item's sales arguments, with null labels dropped.
        page.groupReasonsToBook.bind(salesArgumentFactory.create(item).mapNotNull { argument -> argument.label })
        val groups = details?.infoGroups.orEmpty()
        // Info groups fill these nine views by position: the first group goes to the overview
        // view, the second to amenities, and so on. Views beyond the number of groups get a null
        // title, and groups after the ninth have no view.
        listOf(
            page.infoGroupOverview, page.infoGroupAmenities, page.infoGroupHouseInfo, page.infoGroupSafetyMeasures,
            page.infoGroupSurroundings, page.infoGroupEquipment, page.infoGroupRoomsComposition, page.infoGroupActivities,
            page.infoGroupOutside,
        ).forEachIndexed { index, view ->
            view.bind(groups.getOrNull(index)?.title) { viewModel.openInfoGroup(groups[index]) }
        }
    }

    private fun bindSections(page: OfferDetailsContract, item: DetailsItem) {
        val details = item.details
        page.rooms.root.isVisible = !details?.rooms.isNullOrEmpty()
        page.rooms.cvContent.setOnClickListener { viewModel.openRooms(item) }
        val owner = details?.owner
        // The owner block needs both an owner and the feature flag. Its divider copies the
        // visibility just computed, so it must be set after this line.
        page.ownerInfo.root.isVisible = owner != null && viewModel.isDetailsOwnerEnabled()
        page.ownerInfoDivider.root.isVisible = page.ownerInfo.root.isVisible
        page.ownerInfo.ovName.text = owner?.name
        page.ownerInfo.ovMessage.setOnClickListener { viewModel.openOwnerMessage(item) }
        // The call button shows only for a non-blank phone. A click with no phone does nothing.
        page.ownerInfo.ovCall.isVisible = !owner?.phone.isNullOrBlank()
        page.ownerInfo.ovCall.setOnClickListener { owner?.phone?.let(viewModel::callOwner) }
        // The property id line, "label: niceId", shows only when the item has details.
        page.propertyIdView.root.isVisible = details != null
        page.propertyIdView.amText.text = details?.let { "${page.context.getString(StringResources.app_details_property_id)}: ${it.niceId}" }
        page.propertyAddress.root.isVisible = viewModel.isPropertyAddressEnabled() && item.offer.shortLocation != null
        page.propertyAddress.rwText.text = item.offer.shortLocation
        // These views are hidden on every bind of this page type.
        listOf<View>(
            page.unitsView.root, page.includedServices.root, page.houseRules.root, page.legalInfoView.root, page.recyclerView,
            page.noRatings, page.reportAbuse, page.reportAbuseDivider.root, page.legalInfoDivider.root, page.unitsViewDivider.root,
            page.containerPaymentOptions, page.paymentOptionsDivider.root, page.alternativeResults, page.nestedScrollView,
        ).forEach { it.isVisible = false }
        // Rewards eligibility comes from the screen's current state at bind time, not from the
        // item.
        page.rewardsEligibility.isVisible = viewModel.state.value.isOfferEligibleForRewards
    }

    /** One page: its views, its cancellation block and the tracking of its sections. */
    inner class PageHolder(val page: OfferDetailsContract) : RecyclerView.ViewHolder(page.root) {
        val disposables = CompositeDisposable()
        val cancellation = CancellationDetailsBinder(viewModel, page.cancellationPolicyView, cancellationDetailsVisibilityResolver)
        val sections = DetailsSectionsController(viewModel, page)
    }
}
