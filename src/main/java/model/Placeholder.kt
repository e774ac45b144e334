package model

import app.mapping.HtgParagraph

/** The placeholders a text from the server may hold, each filled in by the app. */
enum class Placeholder(val key: String) {
    /** The label of the button the text speaks of. */
    ButtonLabel("button"),
}

/** The paragraph with every [key] of its template replaced by [value]. */
fun HtgParagraph.withPlaceholder(key: String, value: String): HtgParagraph = copy(template = template.replace(key, value))
