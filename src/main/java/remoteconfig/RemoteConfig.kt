package remoteconfig

import app.config.keys.AppFeature

/**
 * Read access to the remote feature flags.
 */
interface RemoteConfig {
    fun isEnabled(feature: AppFeature): Boolean
}
