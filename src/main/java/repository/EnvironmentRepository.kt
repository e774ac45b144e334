package repository

import network.AuthToken
import network.BaseUrl
import network.Cookie
import network.UserAgent

/**
 * The context requests to the app's server are made in: where they go ([requestNavigator]), who
 * makes them ([authToken], [userAgent]), the stored settings and A/B choices they pass along as
 * query parameters, and the cookies they send.
 */
class EnvironmentRepository(
    val requestNavigator: BaseUrl,
    val authToken: AuthToken?,
    val userAgent: UserAgent,
    val settings: Map<String, String>?,
    val abTestSettings: Map<String, String>?,
    val notConsentedCookie: List<Cookie>,
) {

    /**
     * The full address for [path] on [server] (this environment's own by default): stored settings
     * first, then A/B choices, then [params], a later value replacing an earlier one of the same
     * name.
     */
    fun url(path: String, params: Map<String, String> = emptyMap(), server: BaseUrl = requestNavigator): String {
        val query = settings.orEmpty() + abTestSettings.orEmpty() + params
        val base = server.resolve(path)
        if (query.isEmpty()) return base
        return base + "?" + query.entries.joinToString("&") { (name, value) ->
            encode(name) + "=" + encode(value)
        }
    }

    /** User agent always; the session token and cookies when there are any. */
    fun headers(): Map<String, String> = buildMap {
        put(USER_AGENT, userAgent.value)
        authToken?.let { put(AUTHORIZATION, "Bearer ${it.value}") }
        if (notConsentedCookie.isNotEmpty()) put(COOKIE, notConsentedCookie.joinToString("; "))
    }

    private fun encode(value: String) = java.net.URLEncoder.encode(value, "UTF-8")

    companion object {
        const val USER_AGENT = "User-Agent"
        const val AUTHORIZATION = "Authorization"
        const val COOKIE = "Cookie"
    }
}
