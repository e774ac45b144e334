package app.price

import domain.ParagraphPartDto

/**
 * A paragraph as sent by the API: a [template] whose placeholders are filled by its [parts], in
 * order.
 */
data class ItemPrice(
    private val template: String,
    private val parts: List<ParagraphPartDto>,
) {
    fun template(): String = template

    fun parts(): List<ParagraphPartDto> = parts
}
