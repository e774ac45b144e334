package y9

import app.remoteconfig.RemoteSettingsProvider

/** Loads and keeps the app's backend configuration: the remote settings of the loaded environment. */
typealias ConfigRepository = RemoteSettingsProvider
