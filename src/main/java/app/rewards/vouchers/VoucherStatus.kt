/*
 * Lists every status a voucher card can show. Both redeemable statuses carry formatted tiers, and
 * the payment-failure status carries a support loading flag.
 */
package app.rewards.vouchers

sealed class VoucherStatus {
    data class Available(val tiers: List<Tier>) : VoucherStatus()
    data class ReadyToRedeem(val tiers: List<Tier>) : VoucherStatus()
    data object Redeemed : VoucherStatus()
    data object Paid : VoucherStatus()
    data object BookingCanceled : VoucherStatus()
    data class PaymentFailed(val isCustomerSupportLoading: Boolean) : VoucherStatus()
    data object Expired : VoucherStatus()
}
