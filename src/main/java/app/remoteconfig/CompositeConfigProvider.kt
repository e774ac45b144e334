/*
 * Reads a feature value by asking each ValueReader in list order and taking the first non-null
 * answer. When every reader returns null, it falls back to ResourceConfigProvider.
 */
package app.remoteconfig

import app.config.keys.AppFeature
import app.injection.ValueReader

class CompositeConfigProvider(
    private val defaultConfigProvider: ResourceConfigProvider,
    private val configProviders: List<@JvmSuppressWildcards ValueReader>,
) {

    fun getString(config: AppFeature<*>): String =
        configProviders.firstNotNullOfOrNull {
            it.readString(config)
        } ?: defaultConfigProvider.readString(config)

    fun getInt(config: AppFeature<*>): Int =
        configProviders.firstNotNullOfOrNull {
            it.readInteger(config)
        } ?: defaultConfigProvider.readInteger(config)

    fun getBoolean(config: AppFeature<*>): Boolean =
        configProviders.firstNotNullOfOrNull {
            it.readBoolean(config)
        } ?: defaultConfigProvider.readBoolean(config)

    fun getMap(config: AppFeature<*>): Map<*, *> =
        configProviders.firstNotNullOfOrNull {
            it.readMap(config)
        } ?: defaultConfigProvider.readMap(config)
}
