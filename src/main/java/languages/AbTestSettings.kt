package languages

/**
 * The A/B group settings the client sends: a forced [variant] (empty for none) and the [address]
 * the group is chosen by.
 */
data class AbTestSettings(val variant: String, val address: String) {

    /** The form sent to the server; empty values are left out. */
    fun toRequest(): Map<String, String> = buildMap {
        if (variant.isNotEmpty()) put(SettingsRequest.AB_VARIANT, variant)
        if (address.isNotEmpty()) put(SettingsRequest.AB_ADDRESS, address)
    }
}
