/*
 * Display state for one voucher card; the expiry date is kept as a string.
 */
package app.rewards.vouchers

data class VoucherCardState(
    val code: String,
    val voucherStatus: VoucherStatus,
    val label: String,
    val expiresOn: String
)
