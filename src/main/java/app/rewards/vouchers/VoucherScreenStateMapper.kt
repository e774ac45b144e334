/*
 * Turns the vouchers view model state into the screen state. While loading it yields Loading;
 * otherwise each item becomes a card with a status, a formatted expiry date and a label. The
 * status and tier builders feed the card builder, and map drives the whole pass. The functions
 * that read translated text are composable, so mapping must run inside composition and runs again
 * on each recomposition.
 */
package app.rewards.vouchers

import androidx.compose.runtime.Composable
import app.resources.StringResources
import environment.EnvironmentSettings
import kotlinx.collections.immutable.toImmutableList
import java.time.LocalDate
import settings.AppDateFormatters
import ui.theme.stringResource
import app.formatting.PriceFormatter
import rewards.Voucher
import rewards.VoucherSource
import rewards.VoucherState
import rewards.VoucherValue
import java.time.format.DateTimeFormatter

internal class VoucherScreenStateMapper(
    private val environmentSettings: EnvironmentSettings,
    appDateFormatters: AppDateFormatters,
) {

    /**
     * Built on first use and then kept for the mapper's lifetime, so the medium formatter is
     * fetched from the app formatters only once.
     */
    private val dateFormatter = lazy { appDateFormatters.mediumDateFormatter }

    private fun formatPrice(price: Double, currency: String): String {
        // A new formatter is built on every call, using the environment locale and the voucher's
        // currency code.
        return PriceFormatter(environmentSettings.locale(), currency).format(price)
    }

    private fun dateFormatter(): DateTimeFormatter {
        return dateFormatter.value
    }

    @Composable
    private fun mapVoucherCardState(item: VouchersViewModel.Item): VoucherCardState {
        val entry = item.entry
        // Expects an ISO yyyy-MM-dd string. Any other text makes LocalDate.parse throw, which
        // fails the whole mapping pass.
        val expirationDate = LocalDate.parse(entry.voucher.expiresOn)
        return VoucherCardState(
            code = entry.code,
            voucherStatus = mapVoucherStatus(item),
            expiresOn = dateFormatter().format(expirationDate),
            label = voucherCardLabel(entry.voucher),
        )
    }

    @Composable
    private fun mapVoucherStatus(item: VouchersViewModel.Item): VoucherStatus {
        val entry = item.entry
        // The when has no else branch, so a new VoucherState value must get its own branch here
        // before this compiles.
        return when (entry.voucher.state) {
            // A ready voucher counts as ReadyToRedeem only when its entry has rewards. With no
            // rewards it is Available, and both statuses carry the same tiers.
            VoucherState.READY_FOR_REDEMPTION ->
                if (entry.rewards.isNotEmpty()) VoucherStatus.ReadyToRedeem(parseTiers(entry.voucher))
                else VoucherStatus.Available(parseTiers(entry.voucher))

            VoucherState.WAITING_FOR_PAYMENT -> VoucherStatus.Redeemed
            VoucherState.PAID -> VoucherStatus.Paid
            VoucherState.BOOKING_CANCELLED -> VoucherStatus.BookingCanceled
            // This is the only status that passes on the item's customer support loading flag.
            VoucherState.PAYMENT_FAILED -> VoucherStatus.PaymentFailed(item.isCustomerSupportLoading)
            VoucherState.EXPIRED -> VoucherStatus.Expired
        }
    }

    @Composable
    private fun parseTiers(voucher: Voucher): List<Tier> {
        // Every value kind yields a list of tiers. Fixed and percent values give a single tier
        // priced from the voucher's booking value, and a tiered value gives one tier per entry,
        // possibly none. toInt drops any fraction, so a 12.5 percent voucher shows as 12.
        return when (val value = voucher.value) {
            is VoucherValue.Fixed -> listOf(
                Tier(
                    bookingValue = formatPrice(voucher.bookingValue, voucher.currency),
                    reward = formatPrice(value.amount, voucher.currency),
                )
            )

            // The translated text carries a "[VALUE]" placeholder for the whole-number percentage
            is VoucherValue.Percent -> listOf(
                Tier(
                    bookingValue = formatPrice(voucher.bookingValue, voucher.currency),
                    reward = stringResource(StringResources.app_rewards_voucher_percent_off).replace(
                        "[VALUE]",
                        value.percent.toInt().toString()
                    ),
                )
            )

            is VoucherValue.Tiered -> value.tiers.map {
                // Each tier uses its own booking value but the voucher-wide currency.
                Tier(
                    bookingValue = formatPrice(it.bookingValue, voucher.currency),
                    reward = formatPrice(it.reward, voucher.currency),
                )
            }
        }
    }

    @Composable
    private fun voucherCardLabel(voucher: Voucher): String {
        // A non-blank label from the voucher wins over the generic text for its source
        return voucher.label?.takeUnless { it.isBlank() } ?: stringResource(
            when (voucher.source) {
                // Referrer and referee share the referral text. Any source that matches none of
                // these branches falls through to the generic text.
                VoucherSource.friendReferrer() -> StringResources.app_rewards_voucher_friend_referral_voucher
                VoucherSource.friendReferee() -> StringResources.app_rewards_voucher_friend_referral_voucher
                VoucherSource.appDownload() -> StringResources.app_rewards_voucher_app_download_voucher
                else -> StringResources.app_rewards_voucher_generic_voucher
            }
        )
    }

    @Composable
    fun map(vmState: VouchersViewModel.State): VoucherScreenState {
        // While loading, items are ignored and only Loading is shown.
        return if (vmState.isLoading) {
            VoucherScreenState.Loading
        } else {
            // Cards keep the order of the items and are handed to the screen as an immutable list.
            VoucherScreenState.Data(
                vouchers = vmState.items.map { mapVoucherCardState(it) }.toImmutableList(),
                searchVisible = vmState.searchVisible,
                isNoEligibleBookingsOpen = vmState.isNoEligibleBookingsOpen,
            )
        }
    }

}
