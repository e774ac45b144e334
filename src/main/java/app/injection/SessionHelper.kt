/*
 * Holds extensions that turn nullable strings into AuthToken, AbTestSettings or UserSettings
 * values. It also holds a save helper that logs the error and resets an EnvironmentStore when
 * saving fails.
 */
package app.injection

import network.AuthToken
import model.ClientConfig
import model.parse
import languages.AbTestSettings
import languages.UserSettings
import app.environment.EnvironmentStore
import com.teldevo.environment.EnvironmentErrorCategory
import app.errors.logging.logException

internal object SessionHelper {
    fun String?.toUserId(): AuthToken? {
        return this?.let { AuthToken(it) }
    }

    fun String?.toAddress(): AbTestSettings? {
        // A null or blank string yields null. Otherwise the string becomes the second
        // AbTestSettings argument, with an empty first argument.
        return if (this?.isNotBlank() == true) {
            AbTestSettings("", this)
        } else {
            null
        }
    }

    fun String?.toLocale(): UserSettings? {
        // Yields null when the string is null or when ClientConfig.parse returns null, and the
        // user id is left empty.
        return this?.let { ClientConfig.parse(it)?.let {
            UserSettings("", it)
        } }
    }

    // Saves the store; on failure the error is logged and the store is reset.
    suspend fun EnvironmentStore.saveStateSafely() {
        try {
            save()
        } catch (ex: Exception) {
            ex.logException(EnvironmentErrorCategory.instance.sdk2)
            this.reset()
        }
    }
}
