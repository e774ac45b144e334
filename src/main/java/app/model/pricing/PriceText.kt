package app.model.pricing

import app.model.text.TextContent

/** The text shown with an offer's price, with the discount label when there is one. */
data class PriceText(
    private val content: TextContent,
    private val discount: String?,
) {
    fun content(): TextContent = content

    fun discount(): String? = discount
}
