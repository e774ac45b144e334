/*
 * Gathers cookies from an environment fetcher and, when a power user value is present, from a
 * power-user fetcher, then installs them into the WebView CookieManager for one URL. syncCookies
 * builds a BaseUrl, collects the enabled lists in that order, clears session cookies, writes each
 * cookie as a name=value pair and flushes. Both fetchers get the same environment info, which is
 * read once and then reused.
 */
package app.injection

import android.webkit.CookieManager
import cookies.EnvironmentCookieFetcher
import cookies.HttpCookieRequest
import cookies.PowerUserCookieFetcher
import network.BaseUrl
import network.Cookie

class CookieSyncer(
    private val environmentProvider: EnvironmentProvider,
    private val powerUser: PowerUser,
) {
    /**
     * Resolved on first use and cached for this instance's lifetime, so later syncs keep sending
     * the first environment info they saw.
     */
    private val environmentInfoLazy by lazy { environmentProvider().state.settings.environmentInfo }
    private fun getEnvironmentInfo() = environmentInfoLazy

    private fun fetchEnvironmentCookies(baseUrl: BaseUrl): List<Cookie> {
        return EnvironmentCookieFetcher()
            .fetch(
                HttpCookieRequest(
                    baseUrl = baseUrl,
                    environmentInfo = getEnvironmentInfo(),
                ),
            )
    }

    private fun fetchPowerUserCookies(baseUrl: BaseUrl): List<Cookie> {
        // A null power user value returns an empty list without building the fetcher, and a null
        // fetch result also becomes an empty list.
        return if (powerUser.value != null) {
            PowerUserCookieFetcher(powerUser)
                .fetch(
                    HttpCookieRequest(
                        baseUrl = baseUrl,
                        environmentInfo = getEnvironmentInfo(),
                    ),
                )
                ?: emptyList()
        } else {
            emptyList()
        }
    }

    fun syncCookies(
        url: String,
        fetchEnvironment: Boolean = true,
        fetchPowerUser: Boolean = true,
    ) {
        val baseUrl = BaseUrl(url)
        val newCookies = mutableListOf<Cookie>()
        if (fetchEnvironment) newCookies.addAll(fetchEnvironmentCookies(baseUrl))
        if (fetchPowerUser) newCookies.addAll(fetchPowerUserCookies(baseUrl))
        CookieManager
            .getInstance()
            .apply {
                setAcceptCookie(true)
                // Session cookies are removed before the new ones are written; the null callback
                // means the removal result is not reported.
                removeSessionCookies(null)

                for (cookie in newCookies) {
                    setCookie(url, "${cookie.name}=${cookie.value}")
                }
                flush()
            }
    }
}
