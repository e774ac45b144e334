/*
 * Drives the vouchers screen: each resume reloads the rewards through the session store and
 * rebuilds the item list, keeping each voucher's support spinner across reloads. Screen events
 * either post a route, toggle the no-eligible-bookings sheet, or run the support lookup while that
 * voucher shows loading. Redeem checks the cached reward data for bookings before opening the
 * redeem form.
 */
package app.rewards.vouchers

import androidx.lifecycle.SavedStateHandle
import app.effects.CloseEffect
import app.rewards.RewardsFacadeHandler
import app.routing.RouteFactory
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.session2.RewardList
import com.teldevo.feature.rewards.RewardsErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rewards.RewardEntry
import rewards.VoucherState
import routes.OpenCustomTabRouteFactory

/**
 * The user's vouchers, loaded from the rewards server on each visit. A ready voucher is redeemed
 * on one of its bookings; when another voucher has taken them all, the no-eligible-booking sheet
 * shows instead. The search prompt shows while no voucher is ready to redeem.
 */
class VouchersViewModel(
    private val rewardsFacadeHandler: RewardsFacadeHandler,
    private val customerSupportRouter: CustomerSupportRouter,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    private val searchRouteFactory: RouteFactory<Unit>,
    private val inviteFriendsRouteFactory: RouteFactory<Unit>,
    private val faqRouteFactory: RouteFactory<Unit>,
    /** Opens the redeem form of the voucher with the given code. */
    private val redeemRouteFactory: RouteFactory<String>,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    /**
     * The base class tracks this screen as REWARDS_VOUCHERS on every resume.
     */
    override val trackingData = createTrackingData(TrackingScreen.REWARDS_VOUCHERS)
    override val errorCategory = RewardsErrorCategory.vouchers

    /**
     * Starts in loading with no items until the first load finishes.
     */
    private val state = MutableStateFlow(State(isLoading = true, items = emptyList(), searchVisible = false, isNoEligibleBookingsOpen = false))

    fun stateFlow(): StateFlow<State> = state.asStateFlow()

    /**
     * Tracks the screen view first, then reloads, so every return to the screen shows fresh server
     * data.
     */
    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() = launch {
        // The cast assumes a loaded list; a failed load or cast reaches the base exception
        // handler, which logs it and posts the error.
        val list = rewardsFacadeHandler.sessionStore.loadSession() as RewardList.Data
        // An item keeps its support spinner if the same code was loading before the reload. Search
        // shows only when no voucher is ready with rewards, e.g. a list of only redeemed vouchers
        // shows it.
        state.update { current ->
            current.copy(
                isLoading = false,
                items = list.items.map { entry -> Item(entry, current.items.any { it.entry.code == entry.code && it.isCustomerSupportLoading }) },
                searchVisible = list.items.none { it.voucher.state == VoucherState.READY_FOR_REDEMPTION && it.rewards.isNotEmpty() },
            )
        }
    }

    /**
     * Screen entry point: base events go to the base handler and the rest reach handleEvent.
     */
    fun handleIntent(event: VouchersEvent) = onEvent(event)

    override fun handleEvent(event: BaseEvent) {
        when (event) {
            VouchersEvent.NavigateBack -> postRoute(CloseEffect())
            VouchersEvent.InviteFriends -> postRoute(inviteFriendsRouteFactory.createRoute(Unit))
            VouchersEvent.FaqClicked -> postRoute(faqRouteFactory.createRoute(Unit))
            VouchersEvent.SearchClicked -> postRoute(searchRouteFactory.createRoute(Unit))
            VouchersEvent.NoEligibleDismissed -> state.update { it.copy(isNoEligibleBookingsOpen = false) }
            // Runs in a coroutine, so a failure here goes to the base exception handler.
            VouchersEvent.HelpClicked -> launch { postRoute(customerSupportRouter.openSupportRoute()) }
            // Does nothing when the rewards are not loaded or carry no terms URL.
            VouchersEvent.TermsClicked -> (rewardsFacadeHandler.sessionStore.helper as? RewardList.Data)?.appReferrer?.termsUrl?.let {
                postRoute(openCustomTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(it)))
            }
            is VouchersEvent.VoucherSupportClicked -> launch {
                // Marks only the clicked voucher's item as loading.
                setSupportLoading(event.code, true)
                try {
                    postRoute(customerSupportRouter.openSupportRoute())
                } finally {
                    // Sits in finally, so the spinner stops even if building the route throws.
                    setSupportLoading(event.code, false)
                }
            }
            is VouchersEvent.VoucherRedeemClicked -> {
                // Uses the data cached by the last load rather than asking the server again.
                val data = rewardsFacadeHandler.sessionStore.helper as? RewardList.Data
                // Bookings come from the processing entry whose redeemedCodeId matches the
                // voucher; no data or no match gives an empty list.
                val orders = data?.rewardListDataProcessingItems?.find { it.redeemedCodeId == event.code }?.order.orEmpty()
                // With no booking left, the sheet opens instead of the redeem form.
                if (orders.isEmpty()) {
                    state.update { it.copy(isNoEligibleBookingsOpen = true) }
                } else {
                    postRoute(redeemRouteFactory.createRoute(event.code))
                }
            }
        }
    }

    /**
     * Changes only items with a matching code; the others keep their state.
     */
    private fun setSupportLoading(code: String, loading: Boolean) = state.update { current ->
        current.copy(items = current.items.map { if (it.entry.code == code) it.copy(isCustomerSupportLoading = loading) else it })
    }

    /**
     * isNoEligibleBookingsOpen stays true until the screen sends NoEligibleDismissed.
     */
    data class State(
        val isLoading: Boolean,
        val items: List<Item>,
        val searchVisible: Boolean,
        val isNoEligibleBookingsOpen: Boolean,
    )

    /**
     * Newly loaded vouchers start with no support spinner unless the reload carries one over.
     */
    data class Item(val entry: RewardEntry, val isCustomerSupportLoading: Boolean = false)

    /**
     * Screen-specific events; any other event reaching handleEvent matches no branch and is
     * ignored.
     */
    sealed class VouchersEvent : BaseEvent() {
        data object NavigateBack : VouchersEvent()
        data object InviteFriends : VouchersEvent()
        data object FaqClicked : VouchersEvent()
        data object SearchClicked : VouchersEvent()
        data object NoEligibleDismissed : VouchersEvent()
        data object HelpClicked : VouchersEvent()
        data object TermsClicked : VouchersEvent()
        data class VoucherSupportClicked(val code: String) : VouchersEvent()
        data class VoucherRedeemClicked(val code: String) : VouchersEvent()
    }
}
