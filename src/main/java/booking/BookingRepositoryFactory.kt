/*
 * Creates the BookingWebService implementation that wraps the given BookingApi.
 */
package booking

import api.BookingApi
import app.remote.BookingWebService

class BookingRepositoryFactory {
    fun create(bookingApi: BookingApi): BookingWebService {
        return BookingRepositoryImpl(bookingApi)
    }
}
