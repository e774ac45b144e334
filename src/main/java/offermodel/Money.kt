package offermodel

/** An amount of money as sent by the API, with its exact decimal value when known. */
data class Money(
    val amount: Double?,
    val currency: String?,
    val decimalAmount: Double?,
)
