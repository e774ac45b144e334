/*
 * Formats the app referrer's reward amount in the environment's locale and the referrer's
 * currency, returning null when the session holds no RewardList.Data or that data has no
 * appReferrer.
 */
package rewards.invite

import app.formatting.PriceFormatter
import environment.EnvironmentSettings
import app.rewards.RewardsFacadeHandler
import app.session2.RewardList

class RewardAmountLabelProvider(
    private val rewardsFacadeHandler: RewardsFacadeHandler,
    private val environmentSettings: EnvironmentSettings
) {
    fun getRewardAmountLabel() = (rewardsFacadeHandler.sessionStore.helper as? RewardList.Data)?.appReferrer?.let {
        PriceFormatter(environmentSettings.locale(), it.currency).format(it.amount)
    }
}
