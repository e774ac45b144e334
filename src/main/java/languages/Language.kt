package languages

/** A language the app can be used in: its name in that language ([label]) and [locale] key, e.g. "de_DE". */
data class Language(
    val label: String,
    val locale: String,
)
