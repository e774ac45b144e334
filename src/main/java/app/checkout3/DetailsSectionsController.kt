/*
 * Reports which offer detail sections the user has seen. Two ContentVisibilityTracker instances
 * watch the main content and the sidebar inside their scroll views, with the screen's resume
 * events as their change signal. observeDetailsItem merges their distinct visibility changes on
 * the main dispatcher and turns each section that becomes visible into an impression for the given
 * item. Each call cancels the previous job, so only one collection runs at a time, and
 * cancelSectionsJob stops it. Flow failures and uncaught coroutine errors are both logged under
 * the offer details category.
 */
package app.checkout3

import app.errors.logging.logException
import items.DetailsItem
import app.offerdetails.OfferDetailsContract
import utils.DeviceUtils
import android.view.View
import app.lifecycle.ViewIds
import com.teldevo.logging.AppErrorCategory
import com.teldevo.ui.screens.details.OfferDetailsScreen
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.withContext

class DetailsSectionsController(
    private val viewModel: OfferDetailsScreen,
    private val binding: OfferDetailsContract,
) {
    /**
     * Created with CoroutineExceptionHandler.Key, so the scope treats this element as its
     * exception handler and logs failures that escape launched coroutines.
     */
    private val coroutineExceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key)
    /**
     * SupervisorJob keeps the scope usable after one launched job fails, so later
     * observeDetailsItem calls can still launch.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + coroutineExceptionHandler)
    private var sectionsJob: Job? = null
    private val headerState = ContentVisibilityTracker(
        childGroupView = binding.containerDetails,
        scrollView = binding.containerMain,
        contentVisibilityChanges = viewModel.resumeEvents(),
        screenHeightDelta = {
            val resources = binding.root.resources
            if (!DeviceUtils.isTablet(resources)) binding.root.rootView.findViewById<View>(ViewIds.toolbar)?.height ?: 0 else 0
        }
    )
    private val overviewState = ContentVisibilityTracker(
        childGroupView = binding.sidebarContainer,
        scrollView = binding.nestedScrollView,
        contentVisibilityChanges = viewModel.resumeEvents()
    )

    // Maps a section view id to the name used when tracking that the section was seen.
    private fun sectionNameForId(id: Int): String? {
        // Ids not listed map to null, which the collector ignores.
        return when (id) {
            binding.infoCardView.id -> "section_header"
            binding.infoGroupOverview.id -> "section_overview"
            binding.rewardsEligibility.id -> "section_reward_banner"
            binding.groupReasonsToBook.id -> "section_highlight"
            binding.infoGroupAmenities.id -> "section_amenities"
            binding.rooms.content.id -> "section_rooms"
            binding.descriptionView.id -> "section_about"
            binding.propertyDescription.id -> "section_about_property"
            binding.optionalExtras.content.id -> "section_optional_extras"
            binding.houseRules.container.id -> "section_rules"
            binding.mapView.container.id -> "section_poi"
            binding.ratingView.container.id -> "section_ratings"
            binding.availabilityGuests.content.id -> "section_availability"
            binding.includedServices.container.id -> "section_included_services"
            binding.costBreakdown.content.id -> "section_cost_breakdown"
            binding.containerPaymentOptions.id -> "section_payment"
            binding.cancellationPolicyView.root.id -> "section_cancellation"
            binding.unitsView.container.id -> "section_other_offers"
            binding.policies.container.id -> "section_terms"
            binding.legalInfoView.container.id -> "section_host"
            binding.infoGroupRoomsComposition.id -> "section_floor_plan"
            binding.infoGroupHouseInfo.id -> "section_house_info"
            binding.infoGroupEquipment.id -> "section_furniture"
            binding.infoGroupOutside.id -> "section_outdoor"
            binding.infoGroupSurroundings.id -> "section_nearby"
            binding.infoGroupActivities.id -> "section_leisure"
            binding.infoGroupSafetyMeasures.id -> "section_safety_hygiene"
            binding.propertyIdView.container.id -> "section_property_id"
            binding.ownerInfo.layout.id -> "section_owner_info"
            else -> null
        }
    }

    fun observeDetailsItem(detailsItem: DetailsItem) {
        // Items without tracking info start nothing, and an already running job is left untouched.
        if (detailsItem.trackingInfo() == null) return
        // Cancelling first keeps a single collector, so impressions go only to the latest item.
        sectionsJob?.cancel()
        sectionsJob = coroutineScope.launch {
            withContext(Dispatchers.Main) {
                merge(
                    headerState.observeDistinctVisibility().asFlow(),
                    overviewState.observeDistinctVisibility().asFlow()
                ).catch {
                    // catch logs an upstream failure and then completes the flow normally, so
                    // collection stops without reaching the exception handler.
                    logException(it, AppErrorCategory.offerDetails())
                }.collect { (sectionId, isVisible) ->
                    sectionNameForId(sectionId)?.let {
                        // A section counts only when it turns visible and its name is not blank;
                        // transitions to hidden are dropped.
                        if (it.isNotBlank() && isVisible) viewModel.trackOfferImpression(
                            detailsItem,
                            it
                        )
                    }
                }
            }
        }
    }

    fun cancelSectionsJob() {
        sectionsJob?.cancel()
    }

    /**
     * Exceptions escaping a launched coroutine end up here and are logged with the same category
     * as flow errors.
     */
    private class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logException(exception, AppErrorCategory.offerDetails())
        }
    }
}
