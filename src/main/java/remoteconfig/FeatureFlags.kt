package remoteconfig

import app.config.keys.AppFeature

object FeatureFlags {
    fun isEnabled(remoteConfig: RemoteConfig, feature: AppFeature<Boolean>): Boolean =
        remoteConfig.isEnabled(feature)

    /**
     * Same flag as [isEnabled]; read where a feature gates what is currently shown.
     */
    fun isActive(remoteConfig: RemoteConfig, feature: AppFeature<Boolean>): Boolean =
        remoteConfig.isEnabled(feature)
}
