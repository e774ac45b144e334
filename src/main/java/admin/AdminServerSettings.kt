package admin

import app.storage.KeyValueStorage

/**
 * The HTTP login of the protected test server staff point the app at; the app's web pages answer
 * that server's ([host]) login prompt with it, and no other host's. Nothing is stored for ordinary users.
 */
class AdminServerSettings(private val storage: KeyValueStorage) {

    val username: String?
        get() = storage.get(String::class.java, USERNAME)?.takeIf { it.isNotBlank() }

    val password: String?
        get() = storage.get(String::class.java, PASSWORD)?.takeIf { it.isNotBlank() }

    val host: String?
        get() = storage.get(String::class.java, HOST)?.takeIf { it.isNotBlank() }

    private companion object {
        const val USERNAME = "admin_server_username"
        const val PASSWORD = "admin_server_password"
        const val HOST = "admin_server_host"
    }
}
