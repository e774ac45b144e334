package languages

import app.environment.ErrorSources
import com.teldevo.sdk.model.environment.EnvironmentError
import model.ClientConfig
import org.json.JSONException
import org.json.JSONObject
import repository.RequestInterceptor

/**
 * Fetches the client settings from the app's server.
 */
class SettingsApi {

    /**
     * Asks for the settings in [clientConfig]'s language, or the server's choice when null. An
     * answer that is not valid settings JSON throws an [EnvironmentError].
     */
    suspend fun fetchSettings(clientConfig: ClientConfig?, requestInterceptor: RequestInterceptor): SettingsResponse {
        val params = clientConfig?.let { mapOf(SettingsRequest.LOCALE to it.toString()) } ?: emptyMap()
        val body = requestInterceptor.get(SETTINGS_PATH, params)
        return try {
            SettingsResponse.fromJson(JSONObject(body)).let {
                // Stamped with the fetch time when the server sends none.
                if (it.fetchedAt == 0L) it.copy(fetchedAt = System.currentTimeMillis()) else it
            }
        } catch (e: JSONException) {
            throw EnvironmentError(ErrorSources.ENVIRONMENT.code, "$SETTINGS_PATH: unreadable settings", e)
        }
    }

    companion object {
        const val SETTINGS_PATH = "/api/v2/settings"
    }
}
