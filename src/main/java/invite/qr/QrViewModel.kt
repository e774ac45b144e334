/*
 * Holds the QR invite screen's state and turns its taps into tracking events and navigation. The
 * link comes from the destination's saved Args and seeds a saved-state flow exposed as uiState.
 * The same link is passed unchanged to both the share and copy routes.
 */
package invite.qr

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.asStateFlow
import app.routes.CopyLinkRoute
import app.routes.PaymentContract
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import com.teldevo.feature.rewards.RewardsErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.parcelize.Parcelize

class QrViewModel(savedStateHandle: SavedStateHandle) : BaseMviViewModel(savedStateHandle) {

    override val trackingData = createTrackingData(TrackingScreen.REWARDS_INVITE_FRIENDS_QR)

    override val errorCategory = RewardsErrorCategory.qrInvite

    /**
     * Construction fails with IllegalStateException if the saved state holds no Args, because
     * fromSavedState wraps the lookup in checkNotNull.
     */
    private val args = QrFragmentDestination.fromSavedState(savedStateHandle)

    // Saved-state backed delegate providing the mutable state flow
    private val stateDelegate = savedStateFlow(State(qrUrl = args.url))

    private val _state by stateDelegate
    /**
     * This read-only view is what QrFragment collects to build QrScreenState.
     */
    internal val uiState = _state.asStateFlow()

    /**
     * Events not listed here, such as BackPressed, fall through to the base view model.
     */
    override fun handleEvent(event: BaseEvent) {
        // Each tap is tracked under category referral_program_share and action tap, labelled
        // share_link or copy_link, before the matching route is posted.
        when (event) {
            QrEvent.OnShareLinkClick -> {
                tracker.structured(trackingData.screen).categoryAndAction("referral_program_share", "tap", "share_link").track()
                postRoute(PaymentContract(args = PaymentContract.Args(url = args.url)))
            }
            QrEvent.OnCopyLinkClick -> {
                tracker.structured(trackingData.screen).categoryAndAction("referral_program_share", "tap", "copy_link").track()
                postRoute(CopyLinkRoute(args.url))
            }
            else -> super.handleEvent(event)
        }
    }

    @Parcelize
    data class State(val qrUrl: String) : Parcelable

    sealed class QrEvent : BaseEvent() {
        data object OnShareLinkClick : QrEvent()
        data object OnCopyLinkClick : QrEvent()
    }
}
