package app.environment

/**
 * What a saved environment changed for the user: its country, language and/or currency, and the
 * saved environment ([state]) itself.
 */
data class EnvironmentChange(val types: Set<Type>, val state: Environment) {

    enum class Type { COUNTRY, LANGUAGE, CURRENCY }

    companion object {
        /** The types that differ between [old] and [new]; empty when none does. */
        fun between(old: Environment, new: Environment): EnvironmentChange =
            EnvironmentChange(
                buildSet {
                    val oldSettings = old.settings
                    val newSettings = new.settings
                    if (oldSettings.endpoints.countryCode != newSettings.endpoints.countryCode) add(Type.COUNTRY)
                    if (oldSettings.userSettings.locale != newSettings.userSettings.locale) add(Type.LANGUAGE)
                    if (oldSettings.currency != newSettings.currency) add(Type.CURRENCY)
                },
                new,
            )
    }
}

/** Something that happened to an environment store. */
sealed interface EnvironmentUpdate

/** A save that changed the environment as [change] tells. */
data class ChangedUpdate(val change: EnvironmentChange) : EnvironmentUpdate
