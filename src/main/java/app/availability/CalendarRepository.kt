package app.availability

import com.teldevo.data.models.AvailabilityCalendar
import io.reactivex.Single
import java.time.LocalDate

/** An offer's availability calendar from [from] to [to]. */
interface CalendarRepository {
    fun getAvailabilityCalendar(offerId: String, from: LocalDate, to: LocalDate): Single<AvailabilityCalendar>
}
