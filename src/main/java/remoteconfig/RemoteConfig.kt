package remoteconfig

import app.config.keys.AppFeature

/**
 * Read access to the remote config: the value of a feature, of the feature's own type.
 */
interface RemoteConfig {
    fun <T : Any> getValue(config: AppFeature<T>): T
}

operator fun <T : Any> RemoteConfig.get(config: AppFeature<T>): T = getValue(config)

fun RemoteConfig.isEnabled(feature: AppFeature<Boolean>): Boolean = getValue(feature)

fun RemoteConfig.isDisabled(feature: AppFeature<Boolean>): Boolean = !isEnabled(feature)

fun RemoteConfig.isFeatureEnabled(feature: AppFeature<Boolean>): Boolean = isEnabled(feature)

fun RemoteConfig.isFeatureDisabled(feature: AppFeature<Boolean>): Boolean = !isEnabled(feature)

/**
 * Flags that switch extra logging on.
 */
fun RemoteConfig.isLoggingEnabled(feature: AppFeature<Boolean>): Boolean = isEnabled(feature)

fun <T : Any> RemoteConfig.featureValue(config: AppFeature<T>): T = getValue(config)
