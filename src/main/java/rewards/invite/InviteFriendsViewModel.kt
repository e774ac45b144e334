/*
 * Drives the invite-friends screen. On creation it reads a formatted reward amount label, closing
 * the screen if there is none and otherwise storing the label in restorable state. Screen events
 * arrive in handleEvent. Close posts a close effect, and a terms tap opens the referrer's terms
 * URL in a custom tab. A share tap fetches a referral link, shows Loading while it waits, then
 * routes to the QR screen with that link.
 */
package rewards.invite

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import routes.OpenCustomTabRouteFactory
import app.errors.logging.ErrorSubCategory
import app.errors.logging.logException
import kotlinx.coroutines.flow.asStateFlow
import app.effects.CloseEffect
import app.rewards.RewardsFacadeHandler
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import app.session2.RewardList
import com.teldevo.feature.rewards.RewardsErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import invite.qr.QrFragmentDestination
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class InviteFriendsViewModel(
    private val rewardsFacadeHandler: RewardsFacadeHandler,
    private val referralUrlGenerator: ReferralUrlGenerator,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    rewardAmountLabelProvider: RewardAmountLabelProvider,
    savedStateHandle: SavedStateHandle
) : BaseMviViewModel(savedStateHandle) {
    override val errorCategory: ErrorSubCategory = RewardsErrorCategory.invite

    override val trackingData: ScreenTrackingData = createTrackingData(TrackingScreen.REWARDS_INVITE_FRIENDS)

    /**
     * Registered with restoreFlow under a fixed key; the empty label is only the starting value,
     * which init replaces when a label exists.
     */
    private val _state = restoreFlow(MutableStateFlow(State("")), "invite_friends_vm_state")
    val state: StateFlow<State> = _state.asStateFlow()

    override fun handleEvent(event: BaseEvent) {
        when (event) {
            InviteEvent.Close -> postRoute(CloseEffect())
            // The tap is ignored unless the session helper is RewardList.Data.
            InviteEvent.OnTermsClick -> (rewardsFacadeHandler.sessionStore.helper as? RewardList.Data)?.let { data ->
                val url = data.appReferrer.termsUrl
                when (url) {
                    // A missing terms URL is logged under the invite category and no route is
                    // posted, so the tap has no visible effect.
                    null -> logException(IllegalArgumentException("TOS URL is null in appReferrer"), RewardsErrorCategory.invite)
                    else -> postRoute(openCustomTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(url)))
                }
            }

            InviteEvent.ShareYourLink -> {
                launch {
                    // Loading is set before the suspending fetch, and Idle is restored only after
                    // the QR route has been posted.
                    _state.update { it.copy(inviteState = InviteState.Loading) }
                    val url = referralUrlGenerator.fetchInviteUrl()
                    postRoute(QrFragmentDestination(QrFragmentDestination.Args(url)))
                    _state.update { it.copy(inviteState = InviteState.Idle) }
                }
                // Both tracking events fire on the tap itself, without waiting for the link,
                // whatever the link request returns.
                tracker.structured(trackingData.screen).categoryAndAction("rewards", "tap", "share_your_link").track()
                tracker.structured(trackingData.screen).categoryAndAction("referral_program", "tap", "share_invite").track()
            }

            else -> {}
        }
    }

    init {
        // A null label, meaning the session has no RewardList.Data or no appReferrer, closes the
        // screen as soon as the view model is created.
        when (val label = rewardAmountLabelProvider.getRewardAmountLabel()) {
            null -> postRoute(CloseEffect())
            else -> _state.update { it.copy(rewardAmountLabel = label) }
        }
    }

    @Parcelize
    data class State(
        val rewardAmountLabel: String,
        val inviteState: InviteState = InviteState.Idle
    ) : Parcelable

    sealed class InviteState : Parcelable {
        @Parcelize
        data object Idle : InviteState()

        @Parcelize
        data object Loading : InviteState()
    }

    /**
     * Only these three events are handled; any other BaseEvent reaches the empty branch and is
     * dropped.
     */
    sealed class InviteEvent : BaseEvent() {
        data object Close : InviteEvent()
        data object OnTermsClick : InviteEvent()
        data object ShareYourLink : InviteEvent()
    }
}
