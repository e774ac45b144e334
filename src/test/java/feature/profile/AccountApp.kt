package feature.profile

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.teldevo.AppDriver
import com.teldevo.MainApplication
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf
import server.SettingsServer

/**
 * The app started as a user starts it, with the local server, for the account area's tests; a
 * user signs in as the app does it: the server's printed link opened in the app.
 */
class AccountApp {
    val app: MainApplication = ApplicationProvider.getApplicationContext()
    val server: SettingsServer = SettingsServer.start(SettingsServer.DEFAULT_PORT)
    val driver = AppDriver(app)

    fun start(): AccountApp {
        driver.launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // A first run asks for consent first.
        if ("Your data, your choice" in texts()) driver.tap("Continue")
        return this
    }

    /** Asks the server for a sign-in link to [email] (its response is empty; the link is printed). */
    fun requestLink(email: String): String {
        call("POST", "/api/account/link?email=$email")
        return driver.printedLink!!
    }

    fun signIn(email: String) = driver.open(requestLink(email))

    /** A request to the local server; the response code. */
    fun call(method: String, path: String, bearer: String? = null): Int {
        val connection = URL("http://127.0.0.1:${SettingsServer.DEFAULT_PORT}$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        bearer?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        return connection.responseCode.also { connection.disconnect() }
    }

    fun texts() = driver.texts()

    fun close() {
        driver.finishAll()
        shadowOf(Looper.getMainLooper()).idle()
        server.close()
    }
}
