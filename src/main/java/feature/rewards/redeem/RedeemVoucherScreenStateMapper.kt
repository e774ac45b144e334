/*
 * Turns the view model's State into the screen state. Null user fields become empty strings, the
 * custom-voucher flag decides whether the code field is editable, and each order is reduced to a
 * label and its booking id.
 */
package feature.rewards.redeem

import javax.inject.Inject
import app.session2.Order2

class RedeemVoucherScreenStateMapper @Inject constructor(

) {

    fun toScreenState(
        vmState: RedeemVoucherViewModel.State
    ): RedeemVoucherScreenState {
        return RedeemVoucherScreenState(
            voucherCode = vmState.voucherCode,
            isRedeemEnabled = vmState.isRedeemEnabled,
            isRedeemLoading = vmState.isRedeemLoading,
            isVoucherCodeEditable = vmState.isCustomVoucher,
            availableOrders = vmState.availableOrders.map { it.toRewardOrder() },
            selectedOrder = vmState.selectedOrder?.toRewardOrder(),
            email = vmState.user.email.orEmpty(),
            firstName = vmState.user.firstName.orEmpty(),
            lastName = vmState.user.lastName.orEmpty(),
            address = vmState.user.address.orEmpty(),
            zipCode = vmState.user.zipCode.orEmpty(),
            city = vmState.user.city.orEmpty(),
            country = vmState.user.country.orEmpty(),
            iban = vmState.user.iban.orEmpty(),
        )
    }

    private fun Order2.toRewardOrder(): RewardOrder {
        // A non-blank caption is appended in parentheses. For example, bookingId "B12" with
        // caption "Hotel" gives "B12 (Hotel)", while a null or blank caption leaves just "B12".
        val name = caption?.takeIf { it.isNotBlank() }?.let { "${bookingId} ($it)" } ?: bookingId
        return RewardOrder(
            label = name,
            bookingId = bookingId
        )
    }
}
