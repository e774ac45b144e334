package app.rewards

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
 * Rewards entry.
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
}
