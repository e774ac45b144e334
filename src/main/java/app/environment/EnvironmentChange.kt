package app.environment

import languages.SettingsResponse

/**
 * What a saved environment changed for the user: its country, language and/or currency.
 */
data class EnvironmentChange(val types: Set<Type>) {

    enum class Type { COUNTRY, LANGUAGE, CURRENCY }

    companion object {
        /** The types that differ between [old] and [new]; empty when none does. */
        fun between(old: SettingsResponse, new: SettingsResponse): EnvironmentChange =
            EnvironmentChange(
                buildSet {
                    if (old.endpoints.countryCode != new.endpoints.countryCode) add(Type.COUNTRY)
                    if (old.userSettings.locale != new.userSettings.locale) add(Type.LANGUAGE)
                    if (old.currency != new.currency) add(Type.CURRENCY)
                },
            )
    }
}

/** Something that happened to an environment store. */
sealed interface EnvironmentUpdate

/** A save that changed the environment as [change] tells. */
data class ChangedUpdate(val change: EnvironmentChange) : EnvironmentUpdate
