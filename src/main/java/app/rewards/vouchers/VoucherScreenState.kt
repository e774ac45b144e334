/*
 * Models what the vouchers screen renders: a loading placeholder, or voucher cards with search
 * visibility and no-eligible-bookings flags.
 */
package app.rewards.vouchers

import kotlinx.collections.immutable.ImmutableList

sealed class VoucherScreenState {

    data object Loading : VoucherScreenState()

    data class Data(
        val vouchers: ImmutableList<VoucherCardState>,
        val searchVisible: Boolean,
        val isNoEligibleBookingsOpen: Boolean,
    ) : VoucherScreenState()

}
