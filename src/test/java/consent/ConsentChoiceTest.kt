/*
 * Builds a ConsentRepository whose API points at a local port with nothing listening, and checks
 * that ConsentFacadeHandler.check runs only its failure callback, neither the landing nor the tabs
 * one. The environment is a proxy that answers only the two methods the repository reads; any
 * other call throws with the method's name, so an unexpected read shows up as a failure.
 */
package consent

import analytics.AnalyticsManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.RetrofitFactory
import com.teldevo.MainApplication
import consentdata.ConsentApi
import consentdata.ConsentRepository
import environment.EnvironmentSettings
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The consent check on a first run when the consent server can't be reached. */
@RunWith(RobolectricTestRunner::class)
class ConsentChoiceTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun unreachableConsentServerFailsTheCheck() {
        // The two answers of the environment that the consent data reads; nothing listens on port 1
        val environment = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EnvironmentSettings::class.java)) { _, method, _ ->
            when (method.name) {
                "getApiBaseUrl" -> "http://127.0.0.1:1/api/"
                "getIsFromEu" -> true
                else -> error(method.name)
            }
        } as EnvironmentSettings
        // A real Retrofit client over that environment, the app's "consent" preferences, and
        // analytics built from the app's own tracker, host config and session.
        val repository = ConsentRepository(
            RetrofitFactory(environment).create().create(ConsentApi::class.java),
            app.getSharedPreferences("consent", Context.MODE_PRIVATE),
            environment, app, AnalyticsManager(app.tracker, app.hostConfig, app.userSession),
        )
        val calls = mutableListOf<String>()
        // The callbacks are landing, tabs and failed in that order; the list records which ran and
        // how often.
        runBlocking { ConsentFacadeHandler(repository).check({ calls += "landing" }, { calls += "tabs" }, { calls += "failed" }) }
        assertEquals(listOf("failed"), calls)
    }
}
