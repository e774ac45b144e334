package eventinfo

/** The booked price of a purchase event. */
data class PriceInfo(val price: Double)
