package searchtools

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.calendar2.CalendarTabsFragment
import com.squareup.timessquare.CalendarCellView
import com.teldevo.AppDriver
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.search.read
import com.teldevo.ui.screens.calendar.AvailabilityCalendarActivity
import com.teldevo.ui.screens.calendar.AvailabilityCalendarViewModel
import details.DetailsTestSupport
import details.item
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import searchscreen.SearchFragment

/** Jobs 20 and 21 from the app's start, as a user reaches them, with the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CalendarJobTest {
    private val app = DetailsTestSupport()

    @After
    fun stop() = app.close()

    @Test
    fun datesPickedForANewSearchGoIntoTheSearch() {
        // Job 20: the front door's new search: destination, then the dates, then the guests.
        app.launch()
        app.tap("Where do you want to go?")
        assertTrue(app.driver.type("", "lis"))
        app.tap("Lisbon")
        val picker = app.driver.shown<CalendarTabsFragment>()
        assertTrue(app.driver.texts().containsAll(listOf("Calendar", "Flexible dates", "Next")))
        val arrival = Date.from(LocalDate.now().plusDays(10).atStartOfDay(ZoneId.systemDefault()).toInstant())
        // Next does nothing until a whole stay is chosen.
        app.tapDay(picker.requireView(), arrival)
        app.tap("Next")
        assertTrue(picker.isResumed)
        // A departure before the arrival starts the stay again from that day.
        val earlier = Date(arrival.time - TimeUnit.DAYS.toMillis(3))
        app.tapDay(picker.requireView(), earlier)
        assertEquals(listOf(earlier), selectedDays(picker.requireView()))
        app.driver.pickStay(earlier)
        app.tap("Apply")
        val results = app.driver.shown<SearchFragment>()
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val args = results.requireArguments().toString()
        assertTrue(args, "arrival=${format.format(earlier)}" in args && "duration=7" in args)

        // Other dates from the results: the offers are searched for them.
        results.viewModel.onDatesFilterTap()
        val again = app.driver.shown<CalendarTabsFragment>()
        val later = Date(arrival.time + TimeUnit.DAYS.toMillis(20))
        app.tapDay(again.requireView(), later)
        app.tapDay(again.requireView(), Date(later.time + TimeUnit.DAYS.toMillis(4)))
        app.tap("Apply")
        val offers = app.driver.until {
            app.driver.shown<SearchFragment>().viewModel.getImpressionsHelper().adapter.items
                .filterIsInstance<OfferItem>().takeIf { it.isNotEmpty() && read(it.first().searchParams).arrival == later }
        }
        assertEquals(Date(later.time + TimeUnit.DAYS.toMillis(4)), read(offers.first().searchParams).departure)
    }

    @Test
    fun availabilityCalendarRefusesTheBookedDays() {
        // Job 21: the Lakeside Cabin Birch is booked from 3 to 6 days ahead, stays of 2 to 7 nights.
        app.launch()
        val details = app.openOffer("Lakeside Cabin Birch")
        app.tap("Change dates")
        val calendar = app.driver.until { app.driver.activity as? AvailabilityCalendarActivity }
        val viewModel = calendar.viewModel as AvailabilityCalendarViewModel
        app.driver.until { viewModel.calendar.get() }
        val day = { plus: Long -> Date.from(LocalDate.now().plusDays(plus).atStartOfDay(ZoneId.systemDefault()).toInstant()) }
        app.tapDay(calendar.window.decorView, day(5))
        assertNull(viewModel.checkInField.get())
        app.tapDay(calendar.window.decorView, day(7))
        app.tapDay(calendar.window.decorView, day(10))
        app.driver.until { details.item(0)?.searchParams?.takeIf { read(it).arrival == day(7) } }
        assertEquals(day(10), read(details.item(0)!!.searchParams).departure)
    }

    @Test
    fun availabilityCalendarChoosesAStayOfTheOffer() {
        // Job 21: the Seaside Apartment Aurora takes Saturday-to-Saturday stays of one or two weeks.
        app.launch()
        val details = app.openOffer("Seaside Apartment Aurora")
        app.tap("Change dates")
        val calendar = app.driver.until { app.driver.activity as? AvailabilityCalendarActivity }
        val viewModel = calendar.viewModel as AvailabilityCalendarViewModel
        val checkInDays = app.driver.until { viewModel.calendar.get()?.checkInDays }
        val checkIns = checkInDays.keys.sorted()
        assertTrue(checkIns.all { Calendar.getInstance().apply { time = it }.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY })
        assertEquals("Saturday to Saturday stays only", app.driver.until { app.driver.texts().firstOrNull { it.startsWith("Saturday") } })

        // A Sunday is not a check-in day: the calendar says so and doesn't take it, nor a Wednesday.
        val checkIn = checkIns.first()
        val sunday = Date(checkIn.time + TimeUnit.DAYS.toMillis(1))
        app.tapDay(calendar.window.decorView, Date(checkIn.time + TimeUnit.DAYS.toMillis(4)))
        assertNull(viewModel.checkInField.get())
        app.tapDay(calendar.window.decorView, sunday)
        assertNull(viewModel.checkInField.get())
        // Its message comes once the calendar's own message has made way.
        val message = "Available, but not as check-in day"
        repeat(40) { if (message !in app.driver.texts()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertTrue(app.driver.texts().toString(), message in app.driver.texts())

        // Check-in and, a week later, check-out: the dates go back to the offer.
        val checkOut = Date(checkIn.time + TimeUnit.DAYS.toMillis(7))
        app.tapDay(calendar.window.decorView, checkIn)
        app.tapDay(calendar.window.decorView, checkOut)
        app.driver.until { details.item(0)?.searchParams?.takeIf { read(it).arrival == checkIn } }
        assertEquals(checkOut, read(details.item(0)!!.searchParams).departure)

        // Again, the next check-in day that takes two weeks, for two weeks.
        app.tap("Change dates")
        val second = app.driver.until { (app.driver.activity as? AvailabilityCalendarActivity)?.takeIf { it !== calendar } }
        val nextCheckIn = checkIns.first { it > checkIn && 14 in checkInDays.getValue(it) }
        app.driver.until { (second.viewModel as AvailabilityCalendarViewModel).calendar.get() }
        app.tapDay(second.window.decorView, nextCheckIn)
        app.tapDay(second.window.decorView, Date(nextCheckIn.time + TimeUnit.DAYS.toMillis(14)))
        app.driver.until { details.item(0)?.searchParams?.takeIf { read(it).arrival == nextCheckIn } }
        assertEquals(Date(nextCheckIn.time + TimeUnit.DAYS.toMillis(14)), read(details.item(0)!!.searchParams).departure)
    }
}

private fun cells(view: View): List<CalendarCellView> = when (view) {
    is CalendarCellView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { cells(view.getChildAt(it)) }
    else -> emptyList()
}

/** Taps the calendar's day [date] in [screen], as a user taps it. */
private fun AppDriver.tapDay(screen: View, date: Date) {
    val cell = cells(screen).filter { it.tag != null && it.isShown }.first { cell ->
        cell.tag.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(cell.tag) == date
    }
    assertTrue(cell.performClick())
    shadowOf(Looper.getMainLooper()).idle()
}

/** The days selected in the calendar of [screen]. */
private fun selectedDays(screen: View): List<Date> = cells(screen).filter { it.tag != null && it.isShown && it.isSelected }
    .map { it.tag.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(it.tag) as Date }

private fun DetailsTestSupport.tapDay(screen: View, date: Date) = driver.tapDay(screen, date)

/** The resumed fragment [F] of the activity in front, once it shows. */
internal inline fun <reified F : Fragment> AppDriver.shown(): F = until {
    fun walk(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
    walk(activity.supportFragmentManager.fragments).filterIsInstance<F>().firstOrNull { it.isResumed }
}

/** On the date picker shown, picks a week's stay from [arrival] (10 days ahead unless given) and goes on. */
internal fun AppDriver.pickStay(arrival: Date = Date.from(LocalDate.now().plusDays(10).atStartOfDay(ZoneId.systemDefault()).toInstant())) {
    val picker = shown<CalendarTabsFragment>()
    if (cells(picker.requireView()).none { it.isSelected }) tapDay(picker.requireView(), arrival)
    tapDay(picker.requireView(), Date(arrival.time + TimeUnit.DAYS.toMillis(7)))
    assertTrue(tap("Next"))
    settle()
}
