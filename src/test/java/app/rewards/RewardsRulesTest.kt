/*
 * Checks the rules the rewards screens rely on, one group per test. VoucherScreenStateMapper turns
 * a list of voucher items into cards with a status and tier labels. RedeemVoucherStateFactory
 * decides whether the payout details are enough to redeem, and modifyWithData merges changed
 * fields over stored ones. The QR generator's PNG must decode back to the link it was given. The
 * mapper test needs a started AccountApp for its environment settings and the compose rule for the
 * composition that map is called in, while the QR test needs native graphics so the PNG decodes to
 * real pixels.
 */
package app.rewards

import android.graphics.BitmapFactory
import androidx.compose.ui.test.junit4.createComposeRule
import app.injection.DateTimeFormatProvider
import app.injection.LocaleResolver
import app.qrcode.QrCodeConfig
import app.qrcode.QrCodeGenerator
import app.qrcode.QrCodeOptions
import app.qrcode.QrGeneratorErrorCode
import app.rewards.vouchers.Tier
import app.rewards.vouchers.VoucherScreenState
import app.rewards.vouchers.VoucherScreenStateMapper
import app.rewards.vouchers.VoucherStatus
import app.rewards.vouchers.VouchersViewModel
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.teldevo.sdk.qrgenerator.QrGeneratorError
import feature.profile.AccountApp
import feature.rewards.redeem.RedeemVoucherStateFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rewards.RewardEntry
import rewards.UserAggregate
import rewards.Voucher
import rewards.VoucherSource
import rewards.VoucherState
import rewards.VoucherTier
import rewards.VoucherValue
import rewards.modifyWithData

/** The rules the rewards jobs rest on: a voucher's status and tiers, redeem's checks, the QR code's encoding. */
@RunWith(RobolectricTestRunner::class)
class RewardsRulesTest {
    /**
     * Hosts the composition that the mapper's map call runs in; only the status test uses it.
     */
    @get:Rule
    val compose = createComposeRule()

    /**
     * Every entry shares one code, the app-download source, an amount of 500.0 EUR and one expiry
     * string, so only state, value and booking ids differ between cards. The fixed and percent
     * cards show that amount as their single €500 tier.
     */
    private fun entry(state: VoucherState, value: VoucherValue, rewards: List<String> = emptyList()) = RewardEntry(
        "CODE-1", Voucher(null, VoucherSource.appDownload(), value, 500.0, "EUR", "2027-03-17", state), rewards,
    )

    @Test
    fun aVouchersStatusFollowsItsStateAndItsBookingsAndItsTiersItsValue() {
        // Started only to provide environment settings for the mapper and its date formatting;
        // closed again before any assertion, so it is closed even when an assertion fails.
        val account = AccountApp().start()
        val settings = account.app.environmentSettings
        val mapper = VoucherScreenStateMapper(settings, DateTimeFormatProvider(LocaleResolver(), settings))
        // Six items, each a separate status case, listed in the same order as the expected
        // statuses below.
        val items = listOf(
            VouchersViewModel.Item(entry(VoucherState.READY_FOR_REDEMPTION, VoucherValue.Fixed(25.0), listOf("B1"))),
            VouchersViewModel.Item(entry(VoucherState.READY_FOR_REDEMPTION, VoucherValue.Tiered(listOf(VoucherTier(1000.0, 40.0), VoucherTier(1500.0, 60.0))))),
            VouchersViewModel.Item(entry(VoucherState.READY_FOR_REDEMPTION, VoucherValue.Percent(12.9), listOf("B1"))),
            VouchersViewModel.Item(entry(VoucherState.WAITING_FOR_PAYMENT, VoucherValue.Fixed(25.0))),
            VouchersViewModel.Item(entry(VoucherState.PAYMENT_FAILED, VoucherValue.Fixed(25.0)), isCustomerSupportLoading = true),
            VouchersViewModel.Item(entry(VoucherState.EXPIRED, VoucherValue.Fixed(25.0))),
        )
        // Set from inside the composition; it stays null until setContent has composed once.
        var shown: VoucherScreenState? = null
        compose.setContent { shown = mapper.map(VouchersViewModel.State(false, items, searchVisible = false, isNoEligibleBookingsOpen = false)) }
        // Lets the content compose, so shown holds the mapped state before the account is closed.
        compose.waitForIdle()
        account.close()

        // Fails with a ClassCastException if the mapper returned any state other than Data.
        val cards = (shown as VoucherScreenState.Data).vouchers
        // Worked examples: Tiered 1000.0 and 1500.0 show with a grouping comma as €1,000 and
        // €1,500. Percent 12.9 shows as 12%, cut rather than rounded to 13. WAITING_FOR_PAYMENT
        // maps to Redeemed.
        assertEquals(
            listOf(
                VoucherStatus.ReadyToRedeem(listOf(Tier("€500", "€25"))),
                // No booking has earned it yet: the tiers show, nothing to redeem.
                VoucherStatus.Available(listOf(Tier("€1,000", "€40"), Tier("€1,500", "€60"))),
                // A percentage shows whole.
                VoucherStatus.ReadyToRedeem(listOf(Tier("€500", "12% back"))),
                VoucherStatus.Redeemed,
                VoucherStatus.PaymentFailed(isCustomerSupportLoading = true),
                VoucherStatus.Expired,
            ),
            cards.map { it.voucherStatus },
        )
        assertEquals("App download voucher", cards[0].label)
        // The expiry string is expected in the short month, day and year style of
        // DateTimeFormatProvider.
        assertEquals("Mar 17, 2027", cards[0].expiresOn)
    }

    @Test
    fun aVoucherIsRedeemedWithAllPayoutDetailsAndTheChangedOnesWin() {
        // canRedeem needs a non-blank code and every payout field present and non-empty: the blank
        // code, the empty IBAN and the null city are each refused.
        val rules = RedeemVoucherStateFactory()
        val complete = UserAggregate("a@example.com", "Alex", "Meyer", "Hauptstr. 1", "10115", "Berlin", "Germany", "DE89")
        assertTrue(rules.canRedeem(complete, "WELCOME-1"))
        assertFalse(rules.canRedeem(complete, "  "))
        assertFalse(rules.canRedeem(complete.copy(iban = ""), "WELCOME-1"))
        assertFalse(rules.canRedeem(complete.copy(city = null), "WELCOME-1"))

        // Only the last name and IBAN are set. modifyWithData keeps the receiver's set fields and
        // takes every unset one from its argument, so the result is the complete user with just
        // those two changed.
        val changed = UserAggregate(lastName = "Berg", iban = "DE00")
        assertEquals(complete.copy(lastName = "Berg", iban = "DE00"), changed.modifyWithData(complete))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theQrCodeHoldsTheLink() {
        val link = "https://teldevo.onelink.me/invite?pid=af_app_invites&c=referral&deep_link_value=rewards"
        // The generator returns PNG bytes; an options value of 0 is refused further down.
        val png = QrCodeGenerator(QrCodeConfig(link)).generate(QrCodeOptions(600)).bytes()
        val bitmap = BitmapFactory.decodeByteArray(png, 0, png.size)
        // Reads every pixel as ARGB. In the next step a pixel with alpha below 128 becomes -1,
        // opaque white, so a transparent 0x00000000 turns white while the dark modules keep their
        // colour.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // The code is drawn on a transparent background, which the screen shows over its own.
        val onWhite = IntArray(pixels.size) { if (pixels[it] ushr 24 < 128) -1 else pixels[it] }
        // HybridBinarizer thresholds the luminance; if no code is found, the reader throws and the
        // test fails.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, onWhite))))
        assertEquals(link, read.text)

        // A blank link is refused with configNotValid. If generate succeeded, exceptionOrNull
        // would be null and the comparison would fail.
        assertEquals(QrGeneratorErrorCode.configNotValid, runCatching { QrCodeGenerator(QrCodeConfig(" ")).generate(QrCodeOptions(600)) }.exceptionOrNull()?.let { (it as QrGeneratorError).kind() })
        // A size of 0 is refused with optionsNotValid, even with a valid link.
        assertEquals(QrGeneratorErrorCode.optionsNotValid, runCatching { QrCodeGenerator(QrCodeConfig(link)).generate(QrCodeOptions(0)) }.exceptionOrNull()?.let { (it as QrGeneratorError).kind() })
    }
}
