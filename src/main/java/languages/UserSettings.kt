package languages

import model.ClientConfig

/**
 * The user's own choices the server keeps: who ([userId]) and which language ([locale]).
 */
data class UserSettings(val userId: String, val locale: ClientConfig) {

    /**
     * The form sent to the server. The user id is not part of it, so two settings differing only
     * there compare equal here.
     */
    fun toRequest(): Map<String, String> = mapOf(SettingsRequest.LOCALE to locale.toString())
}
