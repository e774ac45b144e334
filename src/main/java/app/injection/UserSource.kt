package app.injection

import app.storage.KeyValueStorage

/**
 * Where the power-user token of this device is kept; none is stored for ordinary users.
 */
class UserSource(private val storage: KeyValueStorage) {

    val powerUserToken: String?
        get() = storage.get(String::class.java, POWER_USER_TOKEN)?.takeIf { it.isNotBlank() }

    private companion object {
        const val POWER_USER_TOKEN = "power_user_token"
    }
}
