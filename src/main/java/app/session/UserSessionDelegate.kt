/*
 * Exposes the user's email, id and app theme from a UserSession through SessionProvider, passing
 * every call straight through without caching or changing values.
 */
package app.session

import app.injection.UserSession
import app.session.SessionProvider
import theme.AppTheme

class UserSessionDelegate(private val userSession: UserSession) : SessionProvider {

    override fun getUserEmail(): String? {
        return userSession.getEmail()
    }

    override fun getUserId(): String? {
        return userSession.getUserId()
    }

    override fun getAppTheme(): AppTheme? {
        return userSession.getAppTheme()
    }

    override fun setAppTheme(setting: AppTheme?) {
        userSession.setAppTheme(setting)
    }

}
