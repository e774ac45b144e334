package com.teldevo.ui.screens.search

import app.errors.logging.logException
import app.navigation3.NavigationRoute
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.ObservableTransformer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import rx.SchedulerTransformer
import settings.AppDateFormatters
import tracking.Tracker

/**
 * Base of the search result screens' view models: the screen they track as, navigation, error
 * reporting and the section parameters their search events carry. The screen view is tracked
 * when the page becomes visible, see [onVisibilityChanged].
 */
abstract class BaseSearchViewModel(
    tracker: Tracker,
    appDateFormatters: AppDateFormatters,
) : ui.tabs.BaseViewModel(tracker), SearchOffersViewModel {

    /** The screen this view model tracks as, from its TrackScreen annotation. */
    val screen: TrackingScreen
        get() = trackingScreen

    /** Runs until the view model is released. */
    protected val viewModelScope: CoroutineScope
        get() = scope

    /** Called when the page is shown or hidden; showing it tracks the screen view. */
    open fun onVisibilityChanged(visible: Boolean) {
        setTabVisible(visible)
    }

    protected fun openRoute(route: NavigationRoute) {
        navigate(route)
    }

    protected fun reportError(throwable: Throwable) {
        throwable.logException(AppErrorCategory.search)
    }

    /** Runs a stream on the io scheduler until the view model is released. */
    protected fun <T> getSchedulerTransformer(): SchedulerTransformer<T> =
        SchedulerTransformer(Schedulers.io(), untilDestroy())

    override fun <T> observableTransformer(): ObservableTransformer<T, T> = bindToLifecycle()

    /** An offer's first headline label (e.g. "Sea view") is its card's badge. */
    override fun badgeTextFor(offer: Offer): String? = offer.headlineLabels?.firstOrNull()

    override fun onDiscountTooltipShown() {
        tracker.actionBuilder(screen).withAction("serp_list", "discount_tooltip").send()
    }

    /** Adds the search params and the section's id and offer count of [section] to [builder]. */
    protected fun addSectionParams(builder: SearchEventBuilder, section: SearchFeedSection): SearchEventBuilder =
        builder
            .withParams(section.descriptor.parameters.toMap())
            .withParams(
                mapOf(
                    SECTION_ID to section.sectionId,
                    OFFERS_COUNT to section.offers.size,
                )
            )

    private companion object {
        const val SECTION_ID = "sectionId"
        const val OFFERS_COUNT = "offersCount"
    }
}
