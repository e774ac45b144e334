package app.analytics.keys

/** Names of the user properties sent to the trackers. */
object AnalyticsKey {
    const val TEXT_INSTALL_ID = "install_id"
    const val TEXT_MARKET = "market"
    const val TEXT_CURRENCY = "currency"
    const val TEXT_LOCALE = "locale"
    const val NUMBER_LAUNCH_COUNT = "launch_count"
    const val NUMBER_VERSION_CODE = "version_code"
    const val FLAG_USER_LOGGED_IN = "user_logged_in"
}
