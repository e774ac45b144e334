package model

import java.util.Locale

/**
 * The language and country the client asks the server for, e.g. "en_US". [toString] gives that
 * form back.
 */
data class ClientConfig(val language: String, val country: String = "") {

    fun toLocale(): Locale = Locale(language, country)

    override fun toString(): String = if (country.isEmpty()) language else "${language}_$country"

    companion object
}

/**
 * Parses "en", "en_US" or "en-US"; gives null for anything else, e.g. a blank string or a
 * language that is not two or three letters.
 */
fun ClientConfig.Companion.parse(value: String): ClientConfig? {
    val parts = value.trim().split('_', '-')
    val language = parts[0]
    if (language.length !in 2..3 || !language.all { it.isLetter() }) return null
    return when (parts.size) {
        1 -> ClientConfig(language.lowercase(Locale.ROOT))
        2 -> parts[1].takeIf { it.length in 2..3 && it.all(Char::isLetterOrDigit) }
            ?.let { ClientConfig(language.lowercase(Locale.ROOT), it.uppercase(Locale.ROOT)) }
        else -> null
    }
}
