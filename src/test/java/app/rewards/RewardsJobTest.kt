package app.rewards

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.view.ViewGroup
import android.widget.TextView
import feature.profile.AccountApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The rewards of the started app, signed in: job 59, the user's vouchers from the profile's
 * Rewards entry; job 60, redeeming them on the user's bookings; job 61, inviting friends with the
 * referral link and its QR code; job 62, the rewards FAQ; job 63, the wheel of fortune from its
 * link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class RewardsJobTest {
    private val account = AccountApp().start()
    private val driver = account.driver

    @After
    fun close() = account.close()

    private fun texts() = account.texts()

    @Test
    fun rewardsShowTheUsersVouchersWithTheirStatus() {
        account.signIn("anna@example.com")
        driver.tap("Profile")
        driver.tap("Rewards")

        // Two vouchers are ready (a fixed amount and one tiered by booking value), one has expired.
        val texts = texts().map { it.lowercase() }
        assertTrue(texts.toString(), texts.containsAll(listOf("app download voucher", "friend referral voucher", "spring voucher", "€25", "€40", "€60")))
        assertEquals(texts.toString(), 2, texts.count { it == "ready to redeem" })
        assertTrue(texts.toString(), "expired" in texts)
    }

    private fun openRewards() {
        account.signIn("anna@example.com")
        driver.tap("Profile")
        driver.tap("Rewards")
    }

    /** Fills the payout details the redeem form misses (the guest's name and e-mail come with the booking). */
    private fun fillPayoutDetails() {
        for ((field, value) in listOf("Address" to "Hauptstr. 1", "Zip code" to "10115", "City" to "Berlin", "Country" to "Germany", "IBAN" to "DE89370400440532013000")) {
            assertTrue(field, driver.type(field, value))
        }
    }

    @Test
    fun vouchersAreRedeemedOnTheUsersBookingsOnce() {
        openRewards()

        // The app download voucher, on the first booking that earned it.
        driver.tap("Redeem now")
        assertTrue(texts().toString(), texts().containsAll(listOf("Redeem voucher", "Alex", "Meyer", "alex.meyer@example.com")))
        assertTrue(texts().toString(), texts().any { it.startsWith("WELCOME-") } && texts().any { it.endsWith("(Canal House Tulip)") })
        fillPayoutDetails()
        driver.tap("Redeem voucher")
        assertTrue(texts().toString(), "Voucher redeemed" in texts())
        driver.tap("Done")

        // The friend voucher asks for a bigger booking: the other one.
        var shown = texts().map { it.lowercase() }
        assertEquals(shown.toString(), listOf("redeemed", "ready to redeem"), shown.filter { it == "redeemed" || it == "ready to redeem" })
        driver.tap("Redeem now")
        assertTrue(texts().toString(), texts().any { it.startsWith("FRIEND-") } && texts().any { it.endsWith("(Lakeside Cabin Birch)") })
        fillPayoutDetails()
        driver.tap("Redeem voucher")
        driver.tap("Done")
        shown = texts().map { it.lowercase() }
        assertEquals(shown.toString(), 2, shown.count { it == "redeemed" })
        assertTrue(shown.toString(), "search now" in shown)
    }

    @Test
    fun aVoucherWhoseBookingsAreTakenShowsTheNoEligibleBookingSheet() {
        account.signIn("anna@example.com")
        // The app download voucher, redeemed elsewhere on the one booking the friend voucher asks for
        // (the server's codes: the data's ids and the user's code).
        val uref = account.app.userSession.userId!!
        val user = Integer.toHexString(uref.hashCode() and 0xfffff)
        assertEquals(200, account.call("POST", "/api/rewards/vouchers/WELCOME-${user.uppercase()}/redeem?uref=$uref&bookingId=B3-$user" +
            "&email=a&firstName=a&lastName=a&address=a&zipCode=a&city=a&country=a&iban=a"))
        driver.tap("Profile")
        driver.tap("Rewards")

        driver.tap("Redeem now")
        assertTrue(texts().toString(), "None of your bookings can be used for this voucher any more: each booking can be redeemed with one voucher." in texts())
        driver.tap("Learn more")
        assertTrue(texts().toString(), "How do rewards work?" in texts())
    }

    @Test
    fun aVoucherRedeemedMeanwhileIsRefused() {
        openRewards()
        driver.tap("Redeem now")
        val code = texts().first { it.startsWith("WELCOME-") }
        fillPayoutDetails()
        // Redeemed on another device while the form is open.
        val uref = account.app.userSession.userId
        assertEquals(200, account.call("POST", "/api/rewards/vouchers/$code/redeem?uref=$uref&bookingId=B5-${code.substringAfter('-').lowercase()}" +
            "&email=a&firstName=a&lastName=a&address=a&zipCode=a&city=a&country=a&iban=a"))

        // The refusal shows for a moment, in a snackbar.
        val snackbars = mutableListOf<String>()
        driver.activity.findViewById<ViewGroup>(android.R.id.content)!!.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                child.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.let { snackbars += it.text.toString() }
            }

            override fun onChildViewRemoved(parent: View, child: View) = Unit
        })
        driver.tap("Redeem voucher")
        assertEquals(listOf("The voucher could not be redeemed. It may have been redeemed already."), snackbars)
        assertTrue("Redeem voucher" in texts())
    }

    @Test
    fun friendsAreInvitedWithTheReferralLink() {
        openRewards()
        driver.tap("Invite friends")
        assertTrue(texts().toString(), texts().containsAll(listOf("Invite friends, get rewarded", "Share your link", "Terms and conditions")))
        assertTrue(texts().toString(), texts().any { it.startsWith("You get €25 for every friend") })

        driver.tap("Share your link")
        assertTrue(texts().toString(), texts().containsAll(listOf("Share link", "Copy link")))
        driver.tap("Copy link")
        val clipboard = account.app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clipboard, "c=referral" in clipboard && "af_channel=app_invite" in clipboard && "deep_link_value=rewards" in clipboard)

        driver.tap("Share link")
        val shared = driver.outside.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(clipboard, shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theFaqExplainsTheRules() {
        openRewards()
        driver.tap("Rewards FAQ")
        assertTrue(texts().toString(), texts().containsAll(listOf("How do rewards work?", "How do I redeem a voucher?", "When is the voucher paid out?")))
        assertTrue(texts().toString(), texts().any { "[BRAND_NAME]" !in it && "Teldevo app" in it })
        driver.back()
        assertTrue(texts().toString(), "Redeem now" in texts())
    }

    /** Taps the wheel's centre, which spins it as a drag does (below the close button, the controls with neither text nor description). */
    private fun spinTheWheel() {
        fun roots(view: View): List<ViewRootForTest> =
            listOfNotNull(view as? ViewRootForTest) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        val centre = driver.windows().flatMap { roots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.filter {
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() &&
                it.config.getOrNull(SemanticsProperties.ContentDescription).isNullOrEmpty()
        }.maxBy { it.boundsInRoot.top }
        centre.config[SemanticsActions.OnClick].action?.invoke()
        // The wheel turns for seven seconds before it comes to rest on the prize.
        repeat(3) { driver.settle() }
    }

    @Test
    fun theWheelOfFortuneIsPlayedOnceForAVoucher() {
        account.signIn("anna@example.com")
        driver.open("teldevo://fortune")
        assertTrue(texts().toString(), "Spin the Teldevo wheel of fortune" in texts())

        spinTheWheel()
        val prize = texts().first { it.startsWith("You won: ") }.removePrefix("You won: ")
        assertTrue(prize, prize in listOf("€10 voucher", "€15 voucher", "€20 voucher", "€30 voucher"))
        driver.tap("View rewards")
        assertTrue(texts().toString(), prize in texts())

        // The wheel is played once.
        driver.open("teldevo://fortune")
        assertTrue(texts().toString(), "You have played already" in texts())
    }
}
