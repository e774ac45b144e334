package app.search2

import api.MainApi
import app.injection.UserSession
import app.persistence.UserAgentProvider
import environment.EnvironmentSettings
import kotlinx.coroutines.rx2.await

/**
 * Sends the device's push token to the app's server, for the signed-in user and the current market.
 */
class SearchFetcher(
    private val mainApi: MainApi,
    private val environmentSettings: EnvironmentSettings,
    private val userSession: UserSession,
    private val userAgentProvider: UserAgentProvider,
) : RemoteFetcher {

    override suspend fun fetch(value: String): Any? =
        mainApi.registerAppToken(
            value, userSession.userId, environmentSettings.marketId, userAgentProvider.buildUserAgent(),
        ).await()
}
