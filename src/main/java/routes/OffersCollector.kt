package routes

import app.routing.RouteFactory
import com.teldevo.shared.common.model.orders.Order
import java.util.Date

/** Opens the transfers to a booked stay (the transfer partner's offers for its place and dates). */
interface OffersCollector : RouteFactory<OffersCollector.Item> {

    /** The stay at [location] ([latitude], [longitude]) from [arrival] to [departure]. */
    data class Item(val location: String?, val latitude: Double?, val longitude: Double?, val arrival: Date?, val departure: Date?) {
        companion object {
            fun fromOrder(order: Order) = Item(order.shortLocation, order.geoLocation?.latitude, order.geoLocation?.longitude, order.checkIn, order.checkOut)
        }
    }
}
