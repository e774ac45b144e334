/*
 * Handles events from the success screen: OnDoneClick and Close both post a CloseEffect route, and
 * every other BaseEvent is ignored.
 */
package rewards.success

import androidx.lifecycle.SavedStateHandle
import app.effects.CloseEffect
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import com.teldevo.feature.rewards.RewardsErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen

class SuccessViewModel(
    savedStateHandle: SavedStateHandle
) : BaseMviViewModel(savedStateHandle) {

    /**
     * Built once; trackingData returns this same instance on every read.
     */
    private val tracking = createTrackingData(TrackingScreen.REWARDS_REDEEM_SUCCESS)
    override val errorCategory = RewardsErrorCategory.success

    override val trackingData
        get() = tracking

    override fun handleEvent(event: BaseEvent) {
        when (event) {
            is SuccessEvent -> when (event) {
                SuccessEvent.OnDoneClick,
                SuccessEvent.Close -> postRoute(CloseEffect())
            }
        }
    }

    sealed class SuccessEvent : BaseEvent() {

        data object OnDoneClick : SuccessEvent()

        data object Close : SuccessEvent()
    }
}
