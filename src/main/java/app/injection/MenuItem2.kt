package app.injection

import cookies.HttpCookieFactory
import http.HttpEngine
import languages.SettingsApi

/**
 * The network side of the environment: the settings API, the HTTP engine it is fetched with and
 * the factory of the environment cookies. One set serves the whole app.
 */
class MenuItem2(
    val settingsApi: SettingsApi = SettingsApi(),
    val httpEngine: HttpEngine = HttpEngine(),
    val httpCookieFactory: HttpCookieFactory = HttpCookieFactory(),
)
