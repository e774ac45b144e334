/*
 * Reaches the remote settings through the loaded environment state and returns null as soon as any
 * link in that chain is null.
 */
package app.remoteconfig

import app.injection.EnvironmentProvider
import languages.RemoteSettings

class RemoteSettingsProvider(private val environmentProvider: EnvironmentProvider) {
    fun getRemoteSettings(): RemoteSettings? =
        environmentProvider.getAllLoadedState()
            ?.loadedState
            ?.environment
            ?.settings
            ?.remoteSettings
}
