package app.remoteconfig

import app.config.RemoteConfig
import app.config.keys.AppFeature
import app.config.keys.FeatureValues

/**
 * The cast to T is unchecked; if T differs from the type the chosen branch returns,
 * ClassCastException arises where the caller uses the value.
 */
class ConfigValueResolver(
    private val configProviders: CompositeConfigProvider,
) : RemoteConfig {

    /**
     * @return value has to be a type from [FeatureValues].
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getValue(config: AppFeature<T>): T =
        when (config.getConfig() as FeatureValues<*>) {
            is FeatureValues.StringValue -> configProviders.getBoolean(config)
            is FeatureValues.IntValue -> configProviders.getInt(config)
            is FeatureValues.DoubleValue -> configProviders.getMap(config)
            is FeatureValues.ListValue -> configProviders.getString(config)
        } as T
}
