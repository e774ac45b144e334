package searchtools

import androidx.test.core.app.ApplicationProvider
import app.calendar.DaysFilter
import com.google.gson.Gson
import com.teldevo.data.models.AvailabilityCalendarResult
import com.teldevo.ui.screens.calendar.AvailabilityCalendarActivity
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The date-range rules the calendars rest on. */
@RunWith(RobolectricTestRunner::class)
class CalendarRulesTest {
    private val today = LocalDate.now()
    private fun day(plus: Long): Date = Date.from(today.plusDays(plus).atStartOfDay(ZoneId.systemDefault()).toInstant())

    @Test
    fun availabilityIntentDropsAPastCheckInAndACheckOutNotAfterIt() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val fine = AvailabilityCalendarActivity.newIntent(context, day(3), day(10), "o-1")
        assertEquals(day(3), fine.getSerializableExtra("date_from"))
        assertEquals(day(10), fine.getSerializableExtra("date_to"))
        // A departure before the arrival is refused; so is an arrival in the past.
        val backwards = AvailabilityCalendarActivity.newIntent(context, day(10), day(3), "o-1")
        assertEquals(day(10), backwards.getSerializableExtra("date_from"))
        assertNull(backwards.getSerializableExtra("date_to"))
        assertNull(AvailabilityCalendarActivity.newIntent(context, day(-2), day(3), "o-1").getSerializableExtra("date_from"))
    }

    @Test
    fun checkInDaysGiveTheDaysAndTheStaysACheckOutMayEndOn() {
        // Check-in in 2 days for 3 or 5 nights: the days its stays cover or end on can't begin a stay.
        val days = DaysFilter.filter(mapOf(day(2) to listOf(3, 5)), today, today.plusDays(30))
        assertEquals(mapOf(day(2) to 2, day(3) to 1, day(4) to 1, day(5) to 1, day(6) to 1, day(7) to 1), days)

        val json = """{"hasErrors":false,"content":{"allDaysAvailable":false,"checkInDays":{}}}"""
        val calendar = Gson().fromJson(json, AvailabilityCalendarResult::class.java).availabilityCalendar
        calendar.checkInDays!!.let { (it as MutableMap<Date, List<Int>>)[day(2)] = listOf(3, 5) }
        calendar.setDays(days)
        assertTrue(calendar.determineAvailability(null, null, day(2)).isAvailable)
        assertTrue(calendar.determineAvailability(null, null, day(9)).isUnavailable)
        // With the check-in chosen: 3 nights fit, 4 are short of the longest stay, 6 don't fit.
        assertTrue(calendar.determineAvailability(day(2), null, day(5)).isAvailable)
        assertTrue(calendar.determineAvailability(day(2), null, day(6)).isInvalidCheckIn)
        // Only a check-in day begins a stay, and a stay from it can't end past its longest stay.
        assertTrue(calendar.isCheckInDateSelectable(day(2)) && calendar.isCheckOutDateSelectable(day(2), day(5)))
        assertFalse(calendar.isCheckInDateSelectable(day(3)))
        assertFalse(calendar.isCheckOutDateSelectable(day(2), day(9)))
    }
}
