package composition

/** A price line as shown: its [title] and formatted [price]; the price is empty when unknown. */
data class PriceItem(
    val title: String,
    val price: String,
)
