/*
 * Builds the availability calendar intent for one offer and its optional check-in and check-out
 * dates. It then launches that intent through the caller's ActivityResultLauncher, so the result
 * goes to whoever registered that launcher.
 */
package app.calendar

import android.content.Context
import android.content.Intent
import com.teldevo.ui.screens.calendar.AvailabilityCalendarActivity
import androidx.activity.result.ActivityResultLauncher
import java.util.Date
import navigation.ContactFormInputItem

class CalendarLauncher(
    private val offerId: String,
    private val checkInDate: Date?,
    private val checkOutDate: Date?
) : ContactFormInputItem() {

    /**
     * Null dates are passed to newIntent unchanged.
     */
    override fun navigate(context: Context, launcher: ActivityResultLauncher<Intent>) {
        val intent = AvailabilityCalendarActivity.newIntent(context, checkInDate, checkOutDate, offerId)

        launcher.launch(intent)
    }
}
