package app.injection

import network.Cookie

/**
 * A power user (staff testing the app on a real device) is known by the token [UserSource] holds;
 * the web pages they open carry it as a cookie.
 */
class PowerUser(private val userSource: UserSource) {

    /** The power-user token, or null for an ordinary user. */
    val value: String?
        get() = userSource.powerUserToken

    val isEnabled: Boolean
        get() = value != null

    /** The cookies that mark a power user's requests; none for an ordinary user. */
    val cookies: List<Cookie>
        get() = value?.let { listOf(Cookie(COOKIE_NAME, it)) } ?: emptyList()

    companion object {
        const val COOKIE_NAME = "power_user"
    }
}
