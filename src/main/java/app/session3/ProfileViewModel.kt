package app.session3

import androidx.lifecycle.SavedStateHandle
import app.booking.orders.OrdersFeed
import app.injection.UserSession
import app.navigation.SearchService
import app.rewards.RewardsStateManager
import app.savedstate.BaseMviViewModel
import com.teldevo.data.user.WishList
import com.teldevo.feature.profile.ProfileErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import feature.profile.PaymentContract.AutocompleteState
import feature.profile.PaymentContract.AutocompleteState.ProfileEntry
import feature.profile.PaymentContract.AutocompleteState.Session
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import ui.tabs.FilteringStateService

/**
 * View model of the profile page: the signed-in user or the sign-in invitation, the host login
 * panel and the menu. Each sign-in, sign-out or user change, and each change of the rewards,
 * rebuilds the state.
 */
class ProfileViewModel(
    savedStateHandle: SavedStateHandle,
    private val ordersFeed: OrdersFeed,
    private val features: FilteringStateService,
    private val wishList: WishList,
    private val routes: SearchService,
    private val userSession: UserSession,
    private val rewards: RewardsStateManager,
) : BaseMviViewModel(savedStateHandle) {

    override val trackingData = createTrackingData(TrackingScreen.PROFILE)
    override val errorCategory = ProfileErrorCategory.profile

    private val state = MutableStateFlow(buildState())

    init {
        launch { userSession.observeChanges().asFlow().collect { state.value = buildState() } }
        launch { rewards.balance.collect { state.value = buildState() } }
    }

    fun viewState(): StateFlow<AutocompleteState> = state.asStateFlow()

    private fun buildState(): AutocompleteState {
        val signedIn = userSession.hasToken()
        return AutocompleteState(
            session = if (signedIn) Session.SignedIn(userSession.name.orEmpty(), userSession.email.orEmpty()) else Session.SignedOut,
            isHost = features.isHostLoginEnabled,
            items = ProfileEntry.entries.filter { features.isEnabled(it, signedIn) },
            voucherCount = if (signedIn) rewards.balance.value else 0,
            showNotificationDot = signedIn && rewards.hasUnseenVouchers(),
        )
    }

    fun onSignInClick() {
        postRoute(routes.signIn())
    }

    /** Signs out and drops what belonged to the user: the bookings and the wish lists are loaded again. */
    fun onSignOutClick() {
        userSession.resetState()
        ordersFeed.refresh()
        wishList.resetSelection()
    }

    fun onHostSignInClick() {
        postRoute(routes.hostLogin())
    }

    /** [id] is the entry's name. */
    fun onListEntryClick(id: String) {
        val entry = ProfileEntry.valueOf(id)
        if (entry == ProfileEntry.Rewards) rewards.markVouchersSeen()
        postRoute(routes.route(entry))
    }
}
