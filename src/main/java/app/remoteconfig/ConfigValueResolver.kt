/*
 * Implements RemoteConfig by calling the CompositeConfigProvider getter that matches the feature's
 * FeatureValues variant.
 */
package app.remoteconfig

import remoteconfig.RemoteConfig
import app.config.keys.AppFeature
import app.config.keys.FeatureValues

class ConfigValueResolver(
    private val configProviders: CompositeConfigProvider,
) : RemoteConfig {

    /**
     * @return value has to be a type from [FeatureValues].
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getValue(config: AppFeature<T>): T =
        when (config.getConfig() as FeatureValues<*>) {
            is FeatureValues.BooleanValue -> configProviders.getBoolean(config)
            is FeatureValues.IntValue -> configProviders.getInt(config)
            is FeatureValues.MapValue -> configProviders.getMap(config)
            is FeatureValues.StringValue -> configProviders.getString(config)
        } as T
}
