package cookies

import network.Cookie

/**
 * The cookies a web page of the app's site needs to show the user's environment (language, A/B
 * choices) and consent state.
 */
class EnvironmentCookieFetcher(private val cookieFactory: HttpCookieFactory = HttpCookieFactory()) {

    fun fetch(request: HttpCookieRequest): List<Cookie> = cookieFactory.create(request)
}
