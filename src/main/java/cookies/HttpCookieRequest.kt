package cookies

import languages.SettingsRequest
import network.BaseUrl

/**
 * What cookies are made for: the site ([baseUrl]) and the environment ([environmentInfo]) they
 * carry.
 */
data class HttpCookieRequest(val baseUrl: BaseUrl, val environmentInfo: SettingsRequest)
