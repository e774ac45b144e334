package cookies

import app.injection.PowerUser
import network.Cookie

/**
 * The power-user cookies for a page of the app's site; null when [powerUser] holds no token.
 * They are the same for every page, so the request is not read.
 */
class PowerUserCookieFetcher(private val powerUser: PowerUser) {

    @Suppress("UNUSED_PARAMETER")
    fun fetch(request: HttpCookieRequest): List<Cookie>? =
        powerUser.cookies.takeIf { it.isNotEmpty() }
}
