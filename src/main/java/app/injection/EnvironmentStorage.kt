/*
 * Keeps the country, language and currency chosen for the environment in key-value storage, so
 * later launches can start from them.
 */
package app.injection

import app.storage.KeyValueStorage

/**
 * The environment choices kept on the device between launches: country, language and currency.
 */
class EnvironmentStorage(private val storage: KeyValueStorage) {

    /**
     * Each getter reads what the matching setter last stored under the same key.
     */
    val country: String?
        get() = storage.get(String::class.java, COUNTRY)

    val language: String?
        get() = storage.get(String::class.java, LANGUAGE)

    val currency: String?
        get() = storage.get(String::class.java, CURRENCY)

    fun setCountry(country: String) = storage.put(COUNTRY, country)

    fun setLanguage(language: String) = storage.put(LANGUAGE, language)

    fun setCurrency(currency: String) = storage.put(CURRENCY, currency)

    /**
     * These are the names already stored on devices; renaming one loses the saved choice.
     */
    private companion object {
        const val COUNTRY = "environment_country"
        const val LANGUAGE = "environment_language"
        const val CURRENCY = "environment_currency"
    }
}
