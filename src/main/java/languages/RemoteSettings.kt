package languages

/**
 * Remote configuration values the server sends with the settings, by name.
 */
data class RemoteSettings(val settingsMap: Map<String, String>)
