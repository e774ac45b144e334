/*
 * Converts a booking's coordinates into the app's latitude-longitude point, field by field.
 */
package mappers

import app.booking.BookingDetails2
import com.teldevo.shared.common.model.filters.LatLon

fun BookingDetails2.Coordinates.toLatLon(): LatLon = LatLon(latitude, longitude)
