package feature.rewards.redeem

import androidx.compose.runtime.Immutable

/**
 * Flat, display-ready values for the redeem screen: user fields are non-null strings and orders
 * are already labelled, so the composable needs no null checks.
 */
@Immutable
data class RedeemVoucherScreenState(
    val voucherCode: String,
    val isRedeemEnabled: Boolean,
    val isRedeemLoading: Boolean,
    val isVoucherCodeEditable: Boolean,
    val availableOrders: List<RewardOrder>,
    val selectedOrder: RewardOrder?,
    val email: String,
    val firstName: String,
    val lastName: String,
    val address: String,
    val zipCode: String,
    val city: String,
    val country: String,
    val iban: String
)
