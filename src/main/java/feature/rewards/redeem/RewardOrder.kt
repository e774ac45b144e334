/*
 * A selectable order as shown on the screen: a display label plus its booking id.
 */
package feature.rewards.redeem

import androidx.compose.runtime.Immutable

@Immutable
data class RewardOrder(
    val label: String,
    val bookingId: String
)
