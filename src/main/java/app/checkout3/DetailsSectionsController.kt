package app.checkout3

import app.errors.logging.logException
import items.DetailsItem
import app.offerdetails.OfferDetailsContract
import utils.DeviceUtils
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
     * The element is registered under CoroutineExceptionHandler.Key, so the scope uses it as its
     * handler. Uncaught coroutine failures are logged instead of being rethrown.
     */
    private val coroutineExceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key)
    /**
     * SupervisorJob keeps the scope usable after a child fails, so later observeDetailsItem calls
     * can still launch.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + coroutineExceptionHandler)
    private var sectionsJob: Job? = null
    /**
     * The trigger offset is the toolbar height on phones and 0 on tablets.
     */
    private val headerState = ContentVisibilityTracker(
        viewToTrack = binding.mainSectionsContainer(),
        nestedScrollView = binding.mainScrollView(),
        shouldDispatchNotifications = viewModel.observeReportAbuse(),
        getTriggerOffset = {
            val resources = binding.root.resources
            if (!DeviceUtils.isTablet(resources)) binding.appBar().toolbar.height else 0
        }
    )
    private val overviewState = ContentVisibilityTracker(
        viewToTrack = binding.sideSectionsContainer(),
        nestedScrollView = binding.sideScrollView(),
        shouldDispatchNotifications = viewModel.observeReportAbuse()
    )

    // Maps a section view id to the name used when tracking that the section was seen.
    private fun sectionNameForId(id: Int): String? {
        // Unknown ids map to null, and their visibility events are dropped. Some sections match on
        // an inner content, container or layout view's id, not the section's own id.
        return when (id) {
            binding.headerSection().id -> "section_header"
            binding.overviewSection().id -> "section_overview"
            binding.rewardBannerSection().id -> "section_reward_banner"
            binding.highlightSection().id -> "section_highlight"
            binding.amenitiesSection().id -> "section_amenities"
            binding.roomsSection().content.id -> "section_rooms"
            binding.aboutSection().id -> "section_about"
            binding.aboutPropertySection().id -> "section_about_property"
            binding.optionalExtrasSection().content.id -> "section_optional_extras"
            binding.rulesSection().container.id -> "section_rules"
            binding.poiSection().container.id -> "section_poi"
            binding.ratingsSection().container.id -> "section_ratings"
            binding.availabilitySection().content.id -> "section_availability"
            binding.includedServicesSection().container.id -> "section_included_services"
            binding.costBreakdownSection().content.id -> "section_cost_breakdown"
            binding.paymentSection().id -> "section_payment"
            binding.cancellationSection().container.id -> "section_cancellation"
            binding.otherOffersSection().container.id -> "section_other_offers"
            binding.termsSection().container.id -> "section_terms"
            binding.hostSection().container.id -> "section_host"
            binding.floorPlanSection().id -> "section_floor_plan"
            binding.houseInfoSection().id -> "section_house_info"
            binding.furnitureSection().id -> "section_furniture"
            binding.outdoorSection().id -> "section_outdoor"
            binding.nearbySection().id -> "section_nearby"
            binding.leisureSection().id -> "section_leisure"
            binding.safetyHygieneSection().id -> "section_safety_hygiene"
            binding.propertyIdSection().container.id -> "section_property_id"
            binding.ownerInfoSection().layout.id -> "section_owner_info"
            else -> null
        }
    }

    fun observeDetailsItem(detailsItem: DetailsItem) {
        // Without tracking info the call returns early. It neither starts tracking nor cancels a
        // job that is already running.
        if (detailsItem.trackingInfo() == null) return
        // Only one collection runs at a time. A new item replaces the previous item's tracking.
        sectionsJob?.cancel()
        sectionsJob = coroutineScope.launch {
            withContext(Dispatchers.Main) {
                merge(
                    headerState.observeDistinctVisibility().asFlow(),
                    overviewState.observeDistinctVisibility().asFlow()
                ).catch {
                    logException(it, AppErrorCategory.offerDetails())
                }.collect { (sectionId, isVisible) ->
                    sectionNameForId(sectionId)?.let {
                        // Only transitions to visible are tracked. Because visibility is distinct,
                        // a section is tracked again each time it comes back into view.
                        if (it.isNotBlank() && isVisible) viewModel.trackOfferImpression2(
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

    private class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logException(exception, AppErrorCategory.offerDetails())
        }
    }
}
