package app.rewards.vouchers

import collections.DropdownItemList

/**
 * Loading carries nothing, and Data holds the mapped cards once loading ends.
 */
internal sealed class VoucherScreenState {

    data object Loading : VoucherScreenState()

    data class Data(
        val vouchers: DropdownItemList<VoucherCardState>,
        val searchVisible: Boolean,
        val isNoEligibleBookingsOpen: Boolean,
    ) : VoucherScreenState()

}
