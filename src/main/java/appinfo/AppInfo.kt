package appinfo

/**
 * Fixed facts about the app, as sent to the server in the user agent.
 */
object AppInfo {
    private const val APP_NAME = "Teldevo"

    @JvmStatic
    fun appName(): String = APP_NAME
}
