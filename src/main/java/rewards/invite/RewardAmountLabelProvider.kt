package rewards.invite

import app.formatting.PriceFormatter
import app.injection.EnvironmentProvider
import app.referrer.rewardAmount
import app.rewards.RewardsFacadeHandler
import app.session2.RewardList

class RewardAmountLabelProvider(
    private val rewardsFacadeHandler: RewardsFacadeHandler,
    private val environmentProvider: EnvironmentProvider
) {
    /**
     * Returns null when there is no session, no RewardList.Data or no appReferrer. The view model
     * then closes the screen.
     */
    fun getRewardAmountLabel() = (rewardsFacadeHandler.session?.helper as? RewardList.Data)?.appReferrer?.let {
        PriceFormatter(environmentProvider.locale, it.currency).format(rewardAmount(it))
    }
}
