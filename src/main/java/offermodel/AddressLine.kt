package offermodel

import domain.Arrival
import domain.TextValue

/** The price of a stay as sent by the API. [googlePayMerchantName] carries the price mode. */
data class AddressLine(
    val checkInDate: Arrival?,
    val checkOutDate: Arrival?,
    val minLengthOfStay: Long?,
    val isDailyPrice: Boolean?,
    val googlePayMerchantName: TextValue,
    val price: Money,
    val averagePrice: Money,
    val isTotal: Boolean?,
)
