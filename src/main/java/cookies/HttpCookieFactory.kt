package cookies

import network.Cookie

/**
 * Makes the cookies the server reads the environment from: one per environment parameter, plus the
 * consent cookie, which says no tracking consent was given yet.
 */
class HttpCookieFactory {

    fun create(request: HttpCookieRequest): List<Cookie> =
        request.environmentInfo.params.map { (name, value) -> Cookie(name, value) } +
            Cookie(CONSENT_COOKIE, NOT_CONSENTED)

    companion object {
        const val CONSENT_COOKIE = "consent"
        const val NOT_CONSENTED = "0"
    }
}
