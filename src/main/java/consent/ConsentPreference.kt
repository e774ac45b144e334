package consent

/**
 * One service of the consent settings with the user's answer for it: [isGranted] is the stored
 * choice, or the server's default while the user has made none.
 */
data class ConsentPreference(
    val service: ConsentService,
    val group: ConsentGroup,
    val isRequired: Boolean,
    val isGranted: Boolean,
)
