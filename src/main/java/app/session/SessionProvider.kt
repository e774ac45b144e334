package app.session

import theme.AppTheme

/**
 * The signed-in user's email and id, and the app theme they chose.
 */
interface SessionProvider {
    fun getUserEmail(): String?

    fun getUserId(): String?

    fun getAppTheme(): AppTheme?

    fun setAppTheme(setting: AppTheme?)
}
