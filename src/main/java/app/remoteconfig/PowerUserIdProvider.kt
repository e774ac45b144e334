/*
 * Returns the stored power user id, or null when it is blank.
 */
package app.remoteconfig

class PowerUserIdProvider(
    private val storage: AppSettingsStorage,
) {

    fun getPowerUserId(): String? =
        storage.powerUserId.takeUnless { it.isBlank() }
}
