package languages

/**
 * Query parameters of a settings request, stamped with the time ([timestamp], ms) the settings
 * they came from were fetched; 0 when they were not fetched.
 */
data class SettingsRequest(val timestamp: Long, val params: Map<String, String>) {

    companion object {
        const val LOCALE = "locale"
        const val AB_VARIANT = "ab_variant"
        const val AB_ADDRESS = "ab_address"
    }
}
