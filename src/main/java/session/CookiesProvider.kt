package session

import android.webkit.CookieManager
import app.injection.UserSession

/** Gives the web views the user's session, as the cookie the app's pages read it from. */
class CookiesProvider(private val userSession: UserSession) {

    /** Sets the session cookie for [url], or drops it when nobody is signed in. */
    fun syncCookies(url: String) {
        val token = userSession.token
        CookieManager.getInstance().setCookie(url, if (token == null) "token=; Max-Age=0" else "token=$token")
    }
}
