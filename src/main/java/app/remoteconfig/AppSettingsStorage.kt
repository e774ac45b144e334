/*
 * Keeps app settings and locally stored config values in the key-value storage supplied through
 * DelegatedStorage. Three flags are bound to fixed keys through StorageProperty. get and put turn
 * a Configurable into a key with the same formatter, so StorageConfigProvider reads the keys that
 * put writes.
 */
package app.remoteconfig

import app.config.keys.Configurable
import app.injection.Formatter
import app.storage.DelegatedStorage
import app.storage.StorageProperty
import kotlin.reflect.KClass

class AppSettingsStorage(
    private val remoteConfigNameResolver: Formatter,
    storage: LocalConfigStorage,
) : DelegatedStorage(storage) {

    var powerUserId: String by StorageProperty(String::class.java, keyValueStorage(), "power_user_id", "")
    var isBookingConfirmationEnabled: Boolean by StorageProperty(Boolean::class.javaObjectType, keyValueStorage(), "booking", false)
    var isSignOutUserEnabled: Boolean by StorageProperty(Boolean::class.javaObjectType, keyValueStorage(), "logout", false)

    fun get(remoteConfigId: Configurable, kotlinClass: KClass<*>): Any? =
        keyValueStorage().get(kotlinClass.javaObjectType, remoteConfigNameResolver.format(remoteConfigId))

    fun put(remoteConfigId: Configurable, value: Any?) {
        keyValueStorage().put(remoteConfigNameResolver.format(remoteConfigId), value)
    }

    fun clearPowerUserId() {
        // This is the same key that backs powerUserId.
        keyValueStorage().remove("power_user_id")
    }

    /**
     * Remove all app-specific keys
     */
    fun clearAppKeys() = keyValueStorage().getAll().keys
        .filter { it.startsWith(REMOTE_CONFIG_IDENTIFIER) }
        .forEach { keyValueStorage().remove(it) }

    private companion object {
        /**
         * clearAppKeys removes only keys with this prefix, so the fixed keys "power_user_id",
         * "booking" and "logout" survive it.
         */
        const val REMOTE_CONFIG_IDENTIFIER = "app_"
    }
}
