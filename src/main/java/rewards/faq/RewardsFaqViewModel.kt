/*
 * Holds the view model for the FAQ screen. It adds no behaviour to BaseMviViewModel and only
 * supplies the REWARDS_FAQ tracking screen and the rewards FAQ error category.
 */
package rewards.faq

import androidx.lifecycle.SavedStateHandle
import app.errors.logging.ErrorSubCategory
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import com.teldevo.feature.rewards.RewardsErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen

class RewardsFaqViewModel(
    savedStateHandle: SavedStateHandle
) : BaseMviViewModel(savedStateHandle) {

    override val trackingData: ScreenTrackingData = createTrackingData(TrackingScreen.REWARDS_FAQ)
    override val errorCategory: ErrorSubCategory = RewardsErrorCategory.faq
}
