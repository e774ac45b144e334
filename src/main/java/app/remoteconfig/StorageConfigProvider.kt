/*
 * Reads locally stored overrides from AppSettingsStorage under the formatted keys that
 * AppSettingsStorage.put writes. A null from storage passes straight through, so
 * CompositeConfigProvider consults the next reader.
 */
package app.remoteconfig

import app.config.keys.Configurable
import app.injection.ValueReader

class StorageConfigProvider(
    private val storage: AppSettingsStorage,
) : ValueReader {

    override fun readString(remoteConfigId: Configurable): String? =
        storage.get(remoteConfigId, String::class) as String?

    override fun readInteger(remoteConfigId: Configurable): Int? =
        storage.get(remoteConfigId, Int::class) as Int?

    override fun readBoolean(remoteConfigId: Configurable): Boolean? =
        storage.get(remoteConfigId, Boolean::class) as Boolean?

    override fun readMap(remoteConfigId: Configurable): Map<*, *>? =
        storage.get(remoteConfigId, Map::class) as Map<*, *>?
}
