/*
 * Reads default config values from Android resources, using the resource id that each
 * Configurable's config carries. As the last fallback of CompositeConfigProvider, its reads return
 * non-null types.
 */
package app.remoteconfig

import android.content.Context
import app.config.keys.Configurable
import app.injection.ValueReader
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class ResourceConfigProvider(
    private val context: Context,
) : ValueReader {

    private fun readResourceString(id: Int): String {
        val string = context.resources.getString(id)
        // Blank defaults are rejected here, but only readMap goes through this check; readString
        // returns a blank string as is.
        if (string.isBlank()) {
            throw IllegalStateException("Config default resource is empty - $id")
        }
        return string
    }

    override fun readString(remoteConfigId: Configurable): String =
        context.resources.getString(remoteConfigId.getConfig().getResourceId())

    override fun readInteger(remoteConfigId: Configurable): Int =
        context.resources.getInteger(remoteConfigId.getConfig().getResourceId())

    override fun readBoolean(remoteConfigId: Configurable): Boolean =
        context.resources.getBoolean(remoteConfigId.getConfig().getResourceId())

    override fun readMap(remoteConfigId: Configurable): Map<*, *> =
        Json.decodeFromString<Map<String, String>>(
            readResourceString(remoteConfigId.getConfig().getResourceId())
        )
}
