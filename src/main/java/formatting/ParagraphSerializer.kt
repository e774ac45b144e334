package formatting

import domain.ParagraphPartDto

/** Turns paragraph parts into plain maps of their fields, e.g. to pass them on or store them. */
object ParagraphSerializer {
    const val KEY = "key"
    const val TEXT = "text"
    const val TYPE = "type"
    const val LINK = "link"

    fun serialize(part: ParagraphPartDto): Map<String, String?> = mapOf(
        KEY to part.key().value,
        TEXT to part.text(),
        TYPE to part.type(),
        LINK to part.link()?.value,
    )
}
