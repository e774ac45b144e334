package admin

import app.storage.KeyValueStorage

/**
 * The HTTP login of the protected test servers staff point the app at; the app's web pages answer
 * a server's login prompt with it. Nothing is stored for ordinary users.
 */
class AdminServerSettings(private val storage: KeyValueStorage) {

    val username: String?
        get() = storage.get(String::class.java, USERNAME)?.takeIf { it.isNotBlank() }

    val password: String?
        get() = storage.get(String::class.java, PASSWORD)?.takeIf { it.isNotBlank() }

    private companion object {
        const val USERNAME = "admin_server_username"
        const val PASSWORD = "admin_server_password"
    }
}
