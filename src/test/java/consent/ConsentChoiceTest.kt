package consent

import analytics.AnalyticsManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.RetrofitFactory
import app.injection.LocalConfig
import com.teldevo.MainApplication
import consentdata.ConsentApi
import consentdata.ConsentRepository
import environment.EnvironmentSettings
import java.lang.reflect.Proxy
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.SettingsServer

/**
 * The consent check and the stored choice it rests on: the consent data over the local server, as
 * the app's Retrofit reaches it.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentChoiceTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()
    private val apiBaseUrl = LocalConfig(app).baseUrl + "/api/"
    private lateinit var server: SettingsServer

    @Before
    fun startServer() {
        server = SettingsServer.start(SettingsServer.DEFAULT_PORT)
    }

    @After
    fun stopServer() {
        server.close()
    }

    /** The two answers of the environment that the consent data reads. */
    private fun repository(apiBaseUrl: String = this.apiBaseUrl): ConsentRepository {
        val environment = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EnvironmentSettings::class.java)) { _, method, _ ->
            when (method.name) {
                "getApiBaseUrl" -> apiBaseUrl
                "getIsFromEu" -> true
                else -> error(method.name)
            }
        } as EnvironmentSettings
        return ConsentRepository(
            RetrofitFactory(environment).create().create(ConsentApi::class.java),
            app.getSharedPreferences("consent", Context.MODE_PRIVATE),
            environment, app, AnalyticsManager(app.tracker, app.hostConfig, app.userSession),
        )
    }

    private val calls = mutableListOf<String>()

    private suspend fun check(repository: ConsentRepository) =
        ConsentFacadeHandler(repository).check({ calls += "landing" }, { calls += "tabs" }, { calls += "failed" })

    @Test
    fun theChoiceIsAskedOnceAndKeptForTheNextStart() = runBlocking {
        val repository = repository()
        val firstRun = launch { check(repository) }
        while (calls.isEmpty()) delay(10)
        assertEquals(listOf("landing"), calls)

        val preferences = repository.getPreferences()
        // In the EU only the required services are granted until the user chooses
        assertEquals(listOf(ConsentService.ALL_NECESSARY_SERVICES), preferences.filter { it.isGranted }.map { it.service })
        repository.save(preferences.map { it.copy(isGranted = it.service == ConsentService.GOOGLE_ADS) })
        firstRun.join()
        assertEquals(listOf("landing", "tabs"), calls)

        server.close()
        calls.clear()
        check(repository()) // the next start, with no server to ask
        assertEquals(listOf("tabs"), calls)

        server = SettingsServer.start(SettingsServer.DEFAULT_PORT)
        val kept = repository().getPreferences().filter { it.isGranted }.map { it.service }
        // Required services count as granted whatever their switch says
        assertEquals(listOf(ConsentService.ALL_NECESSARY_SERVICES, ConsentService.GOOGLE_ADS), kept)
    }

    @Test
    fun unreadableConsentStateFailsTheCheck() = runBlocking {
        check(repository(apiBaseUrl = "http://127.0.0.1:1/api/"))
        assertEquals(listOf("failed"), calls)
    }
}
