/*
 * Reads config values from the remote settings map that comes with the environment, keyed by the
 * formatter's name for each Configurable. Every read treats a missing or blank value as null, so
 * CompositeConfigProvider moves on to the next reader. Values that fail to parse are logged
 * through ExceptionLogger and also become null instead of throwing.
 */
package app.remoteconfig

import app.config.keys.Configurable
import app.injection.Formatter
import app.injection.ValueReader
import app.errors.logging.logException
import com.teldevo.environment.EnvironmentErrorCategory
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class SdkConfigProvider(
    private val remoteSettingsProvider: RemoteSettingsProvider,
    private val logHelper: ExceptionLogger,
    private val remoteConfigNameResolver: Formatter,
) : ValueReader {

    private fun getRawValue(remoteConfigId: Configurable): String? {
        return remoteSettingsProvider.getRemoteSettings()
            ?.settingsMap
            ?.get(remoteConfigNameResolver.format(remoteConfigId))
    }

    override fun readString(remoteConfigId: Configurable): String? =
        getRawValue(remoteConfigId).takeUnless { it.isNullOrBlank() }

    override fun readInteger(remoteConfigId: Configurable): Int? =
        getRawValue(remoteConfigId).takeUnless { it.isNullOrBlank() }?.let {
            try {
                // "12" gives 12, while "12a" or a number beyond Int range throws
                // NumberFormatException.
                it.toInt()
            } catch (e: NumberFormatException) {
                logParseError(e, remoteConfigId, it)
                null
            }
        }

    override fun readBoolean(remoteConfigId: Configurable): Boolean? =
        getRawValue(remoteConfigId).takeUnless { it.isNullOrBlank() }?.let {
            try {
                // toBooleanStrict accepts only exactly "true" or "false", so "TRUE" or "1" is
                // logged and becomes null.
                it.toBooleanStrict()
            } catch (e: IllegalArgumentException) {
                logParseError(e, remoteConfigId, it)
                null
            }
        }

    override fun readMap(remoteConfigId: Configurable): Map<*, *>? =
        getRawValue(remoteConfigId).takeUnless { it.isNullOrBlank() }?.let {
            try {
                Json.decodeFromString<Map<String, String>>(it)
            } catch (e: IllegalArgumentException) {
                logParseError(e, remoteConfigId, it)
                null
            }
        }

    /**
     * Wraps the parse failure as the cause of a new exception that names the resolved key and the
     * raw value.
     */
    private fun logParseError(e: Exception, remoteConfigId: Configurable, value: String) =
        logHelper.logException(
            IllegalArgumentException(
                "Config value wasn't parsable, " +
                        "name - ${remoteConfigNameResolver.format(remoteConfigId)}, value - $value",
                e
            )
        )

    class ExceptionLogger {

        // Logs under the sdk category of EnvironmentErrorCategory.
        fun logException(exception: Exception) {
            exception.logException(
                EnvironmentErrorCategory.instance.sdk,
            )
        }
    }
}
