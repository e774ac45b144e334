/*
 * Drives the app from its launch intent against a local settings server and checks the
 * order-payment link's error sheet. Each test starts the server on the port the app's base URL
 * names, stores a consent version before launching, and afterwards finishes the activities, drains
 * the main looper and only then closes the server.
 */
package checkout

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.injection.LocalConfig
import checkout.error.PaymentErrorSheetFragment
import com.teldevo.AppDriver
import com.teldevo.MainApplication
import java.net.URI
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.SettingsServer

/** In-app booking (jobs 37 to 40) as a user meets it: MainActivity with the local server. */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()
    /**
     * A fresh server per test instance, on the port parsed from the configured base URL so the
     * app's requests reach it.
     */
    private val server = SettingsServer.start(URI(LocalConfig(app).baseUrl).port)
    private val driver = AppDriver(app)

    @Before
    fun returningUser() {
        app.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString("version", "1").commit()
    }

    @After
    fun close() {
        driver.finishAll()
        // Runs main-thread work queued by finishing before the server stops.
        shadowOf(Looper.getMainLooper()).idle()
        server.close()
    }

    /**
     * Recurses through child fragment managers, so fragments nested inside others are found too.
     */
    private fun fragments(fragments: List<Fragment> = driver.activity.supportFragmentManager.fragments): List<Fragment> =
        fragments.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    /**
     * A fragment counts only while both resumed and visible.
     */
    private inline fun <reified T : Fragment> shown() = fragments().filterIsInstance<T>().any { it.isResumed && it.isVisible }

    /** Job 39: the order-payment link's error opens the payment error sheet; back closes it. */
    @Test
    fun paymentErrorLinkOpensTheSheet() {
        driver.launch(Intent(Intent.ACTION_VIEW, Uri.parse("teldevo://order/42?paymentError=declined")))
        assertTrue(shown<PaymentErrorSheetFragment>())
        assertTrue(driver.texts().toString(), driver.texts().any { it.startsWith("Your payment could not be completed") })

        driver.back()
        assertFalse(shown<PaymentErrorSheetFragment>())
    }
}
