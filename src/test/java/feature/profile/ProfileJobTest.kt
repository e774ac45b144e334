package feature.profile

import app.config.keys.AppFeature
import app.navigation.LegalFragment
import app.savedstate.BaseMviViewModel
import com.teldevo.ui.screens.authentication.email.SignUpEmailActivity
import webview.BrowserLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import searchtools.shown

/**
 * Job 53: the profile tab of the started app, its menu entries opening their screens and links,
 * sign-in and sign-out with its confirmation; job 57: the legal screen and its pages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class ProfileJobTest {
    private val account = AccountApp().start()
    private val driver = account.driver

    @After
    fun close() = account.close()

    /** The page the app's browser shows (the host has no browser of its own). */
    private fun shownPage() = driver.activity.intent.getParcelableExtra<BrowserLink>("browserLink")?.url?.toString()

    @Test
    fun profileTabShowsItsMenuAndEachEntryOpensItsScreen() {
        driver.tap("Profile")
        assertTrue(account.texts().toString(), account.texts().containsAll(listOf("Sign in", "Owner area", "Settings", "List your home", "Rate the app", "Help", "Legal")))
        assertFalse("Rewards is for signed-in users", "Rewards" in account.texts())

        driver.tap("Settings")
        assertTrue("Preferences" in account.texts())
        driver.back()

        driver.tap("List your home")
        val ownersArea = account.app.hostConfig.getValue(AppFeature.HostLoginUrl)
        assertEquals(ownersArea, shownPage())
        driver.back()

        driver.tap("Sign in")
        assertTrue(driver.activity is SignUpEmailActivity)
    }

    @Test
    fun legalOpensTheTermsPage() {
        driver.tap("Profile")
        driver.tap("Legal")
        assertTrue(account.texts().containsAll(listOf("Terms and conditions", "Privacy policy")))

        driver.tap("Terms and conditions")
        assertEquals("http://127.0.0.1:8089/us/terms-and-conditions", shownPage())
    }

    @Test
    fun backFromLegalReturnsToTheProfile() {
        driver.tap("Profile")
        driver.tap("Legal")
        // What the screen's back arrow sends (the arrow has no text to tap it by).
        val legal = driver.shown<LegalFragment>()
        legal.viewModel.onEvent(BaseMviViewModel.Events.BackPressed)
        driver.settle()
        assertTrue(account.texts().toString(), "Owner area" in account.texts())
        assertFalse("Privacy policy" in account.texts())
    }

    @Test
    fun signedInUserSignsOutAfterConfirming() {
        account.signIn("anna@example.com")
        driver.tap("Profile")
        assertTrue(account.texts().containsAll(listOf("Anna Berg", "anna@example.com", "Rewards")))

        driver.tap("Log out")
        assertTrue("Are you sure you want to log out of Teldevo?" in account.texts())
        driver.tap("Log out")

        assertFalse(account.app.userSession.hasToken())
        assertTrue("Sign in" in account.texts())
    }
}
