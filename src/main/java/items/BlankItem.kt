package items

/**
 * Feed row without content, used as a spacer or placeholder after the offer [offerId].
 */
data class BlankItem(
    val id: Long,
    val offerId: String,
)
