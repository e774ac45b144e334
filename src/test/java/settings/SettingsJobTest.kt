/*
 * Drives the started app through Profile then Settings with the driver from AccountApp. After each
 * choice it asserts on the texts shown, the intents sent to other apps, and the stored environment
 * settings and user session. JUnit builds a new instance for each test, so every test starts its
 * own app in the field initializers and closes it afterwards. A test must call openSettings before
 * tapping settings rows, and call it again after a choice that restarts the app.
 */
package settings

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.provider.Settings
import app.injection.UserSession
import com.teldevo.ui.screens.main.MainActivity
import feature.profile.AccountApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import theme.AppTheme

/**
 * Jobs 54 and 55 on the started app: the settings list (delete account only for a signed-in
 * user), the market and language lists whose choice restarts the app in the new environment from
 * the local server, and the currency and appearance choices, stored; job 7's notification settings link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class SettingsJobTest {
    private val account = AccountApp().start()
    private val driver = account.driver
    /**
     * This is a getter, so each read fetches account.app's current environment settings instead of
     * a value captured when the test was built.
     */
    private val environment get() = account.app.environmentSettings

    @After
    fun close() = account.close()

    /**
     * After the app restarts it is back on its start screen, which is why the tests open settings
     * again after a market choice.
     */
    private fun openSettings() {
        driver.tap("Profile")
        driver.tap("Settings")
    }

    @Test
    fun settingsListItsChoicesAndDeleteAccountOnlyWhenSignedIn() {
        openSettings()
        assertTrue(account.texts().toString(), account.texts().containsAll(listOf("Teldevo website", "United States", "Language", "English (United States)",
            "Currency", "USD", "Appearance", "Push notifications", "Data preferences")))
        // Without a signed-in user the row is absent.
        assertFalse("Delete account" in account.texts())

        account.signIn("anna@example.com")
        openSettings()
        assertTrue("Delete account" in account.texts())
    }

    @Test
    fun notificationSettingsLinkOpensTheAppsNotificationSettingsAsPushNotificationsDoes() {
        // Job 7: the link's route (NotificationsDeepLinkHandler) is the settings item's.
        driver.open("teldevo://settings/notifications")
        // driver.outside collects the intents sent outside the app; the last one is the intent the
        // link has just sent.
        val opened = driver.outside.last()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.action)
        assertEquals(account.app.packageName, opened.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        openSettings()
        driver.tap("Push notifications")
        // The count is 2: one intent from the link and one from the row, both with the same
        // action.
        assertEquals(2, driver.outside.count { it.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS })
    }

    @Test
    fun marketAndLanguageChoicesRestartTheAppInTheNewEnvironment() {
        openSettings()
        driver.tap("Teldevo website")
        // tap returns whether the text was found and tapped; if it fails, the message lists the
        // texts on screen.
        assertTrue(account.texts().toString(), driver.tap("Germany"))
        // After the market choice the activity is MainActivity again.
        assertTrue(driver.activity is MainActivity)
        assertEquals("de", environment.marketId)
        // Choosing the market alone sets English with the new market's region.
        assertEquals("en_DE", environment.language)

        openSettings()
        driver.tap("Language")
        driver.tap("Deutsch")
        assertEquals("de_DE", environment.language)
        // After the language choice the currency reads EUR.
        assertEquals("EUR", environment.currency)
    }

    @Test
    fun currencyAndAppearanceChoicesAreStored() {
        openSettings()
        driver.tap("Currency")
        driver.tap("AED")
        assertEquals("AED", environment.currency)

        driver.tap("Appearance")
        driver.tap("Dark")
        // The appearance is stored in the user session, not in the environment settings.
        assertEquals(AppTheme.DARK, account.app.userSession.appTheme)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theChosenAppearanceShowsInItsRowAndColoursTheScreens() {
        openSettings()
        /** The page's colour below the list once [appearance] is chosen, its row showing it. */
        fun choose(appearance: String): Int {
            driver.tap("Appearance")
            driver.tap(appearance)
            assertTrue(account.texts().toString(), appearance in account.texts())
            // The pixel is taken at the horizontal middle, three quarters of the way down, which
            // lies below the list on this tall screen. Native graphics mode is needed so that
            // draw() renders real pixels.
            val page = driver.activity.window.decorView
            val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also { page.draw(Canvas(it)) }
            return bitmap.getPixel(page.width / 2, page.height * 3 / 4)
        }
        // The thresholds only require a dark page for Dark and a light one for Light, not exact
        // colours.
        assertTrue(Color.luminance(choose("Dark")) < 0.2f)
        assertTrue(Color.luminance(choose("Light")) > 0.8f)
    }
}
