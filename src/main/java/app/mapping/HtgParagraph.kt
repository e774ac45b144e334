/*
 * Holds a price paragraph as a template plus keyed parts built from an ItemPrice; parts convert to
 * and from ParagraphPartDto, and resolveTemplate substitutes the texts of the parts into the
 * template.
 */
package app.mapping

import app.price.ItemPrice
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import network.BaseUrl
import domain.ParagraphPartDto
import domain.PartKey
import formatting.ParagraphSerializer

data class HtgParagraph(
    val template: String,
    val parts: ImmutableList<HtgParagraphPart>,
) {
    data class HtgParagraphPart(
        val key: String,
        val link: BaseUrl?,
        val text: String,
        val type: String,
    ) {
        fun toSerializable() = ParagraphSerializer.serialize(toDto())

        /**
         * The argument order differs from the class's own: the DTO takes key, text, type and link,
         * with the key wrapped in PartKey.
         */
        private fun toDto() = ParagraphPartDto(
            PartKey(key),
            text,
            type,
            link,
        )

        companion object Factory {
            fun fromDto(dto: ParagraphPartDto): HtgParagraphPart {
                return HtgParagraphPart(
                    dto.key().value,
                    dto.link(),
                    dto.text(),
                    dto.type(),
                )
            }
        }
    }

    companion object Factory {
        fun fromDto(itemPrice: ItemPrice): HtgParagraph {
            return HtgParagraph(
                itemPrice.template(),
                itemPrice.parts().map { dto ->
                    HtgParagraphPart.fromDto(dto)
                }.toImmutableList(),
            )
        }

        // Replaces each part's key in the template with the part's text.
        fun resolveTemplate(itemPrice: ItemPrice): String {
            // Replacement runs in part order over every occurrence: for "From {p} a night" with
            // key {p} and text €50 the result is "From €50 a night", and a text that contains a
            // later part's key is replaced again.
            var template = itemPrice.template()
            itemPrice.parts().forEach {
                template = template.replace(it.key().value, it.text())
            }
            return template
        }
    }
}
