package app.price

import android.os.Parcelable
import domain.ParagraphPartDto
import kotlinx.parcelize.Parcelize

/**
 * A paragraph as sent by the API: a [template] whose placeholders are filled by its [parts], in
 * order.
 */
@Parcelize
data class ItemPrice(
    private val template: String,
    private val parts: List<ParagraphPartDto>,
) : Parcelable {
    fun template(): String = template

    fun parts(): List<ParagraphPartDto> = parts
}
