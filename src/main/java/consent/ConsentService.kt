package consent

/**
 * A service the user consents to, by the id the consent server gives it ([value]).
 */
enum class ConsentService(val value: String) {
    ALL_NECESSARY_SERVICES("all_necessary_services"),
    GOOGLE_ADS("google_ads"),
    META_ADS("meta_ads"),
    APPLE_ADS("apple_ads"),
    CRITEO_ADS("criteo_ads"),
    MICROSOFT_ADS("microsoft_ads"),
    TIKTOK_ADS("tiktok_ads");

    companion object {
        /** The service with the server id [value], or null for one the app does not know. */
        fun of(value: String): ConsentService? = entries.firstOrNull { it.value == value }
    }
}
