/*
 * Builds and updates the redeem view model's State. createInitialState starts empty from the
 * navigation args. createState fills the state from the session store's reward list: it picks the
 * processing item whose redeemed code id equals the voucher code and selects that item's first
 * order. updateUser applies a user edit inside the state flow, and redeem stays enabled only while
 * canRedeem holds for the current user and code.
 */
package feature.rewards.redeem

import app.rewards.RewardsFacadeHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.session2.RewardList
import rewards.UserAggregate
import rewards.modifyWithData

class RedeemVoucherStateFactory {

    fun createInitialState(
        args: RedeemVoucherDestination.Args
    ): RedeemVoucherViewModel.State = RedeemVoucherViewModel.State(
        voucherCode = args.voucherCode ?: "",
        selectedOrder = null,
        availableOrders = emptyList(),
        user = UserAggregate(null, null, null, null, null, null, null, null),
        isRedeemEnabled = false,
        isRedeemLoading = false,
        isCustomVoucher = args.voucherCode == null
    )

    fun createState(
        rewardsFacadeHandler: RewardsFacadeHandler,
        voucherCode: String?,
        customVoucher: Boolean
    ): RedeemVoucherViewModel.State {
        // This is null when the helper is not reward list data; that null then fails the check
        // below.
        val redeemedProcessData = rewardsFacadeHandler.sessionStore.helper as? RewardList.Data
        val redeemedProcessOrderItem = redeemedProcessData?.rewardListDataProcessingItems?.find {
            it.redeemedCodeId == voucherCode
        }

        checkNotNull(redeemedProcessOrderItem) { "No order user found" }

        val redeemedProcessOrder = redeemedProcessOrderItem.order.firstOrNull()

        checkNotNull(redeemedProcessOrder) { "No order user found" }

        // Changed user details, merged onto the order's user, take precedence
        val user = redeemedProcessData?.userInfoChanged?.let {
            it.modifyWithData(redeemedProcessOrder.userInfo)
        } ?: redeemedProcessOrder.userInfo

        return RedeemVoucherViewModel.State(
            voucherCode = voucherCode ?: "",
            selectedOrder = redeemedProcessOrder,
            availableOrders = redeemedProcessOrderItem.order,
            user = user,
            isRedeemEnabled = canRedeem(user, voucherCode.orEmpty()),
            isRedeemLoading = false,
            isCustomVoucher = customVoucher
        )
    }

    fun updateUser(
        stateFlow: MutableStateFlow<RedeemVoucherViewModel.State>,
        userUpdater: (UserAggregate) -> UserAggregate
    ) {
        // update may rerun the lambda if the state changed meanwhile, so the enabled flag is
        // always computed from the same state it replaces.
        stateFlow.update { state ->
            val newUser = userUpdater(state.user)
            state.copy(
                user = newUser,
                isRedeemEnabled = canRedeem(newUser, state.voucherCode)
            )
        }
    }


    fun canRedeem(
        user: UserAggregate,
        voucherCode: String
    ): Boolean = user.hasAllUserFields() && voucherCode.isNotBlank()

}
