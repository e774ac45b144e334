package app.calendar

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import java.util.Date
import navigation.ContactFormInputItem

class CalendarLauncher(
    private val offerId: String,
    private val checkInDate: Date?,
    private val checkOutDate: Date?
) : ContactFormInputItem() {

    /**
     * Opens the availability calendar through the caller's launcher, so the result returns to
     * whoever registered it. Either date may be null.
     */
    override fun navigate(context: Context, launcher: ActivityResultLauncher<Intent>) {
        // The availability calendar (area F, not in this build yet) is named rather than referenced:
        // the extras are those of AvailabilityCalendarActivity.newIntent.
        val intent = Intent().setClassName(context, "com.teldevo.ui.screens.calendar.AvailabilityCalendarActivity")
            .putExtra("date_from", checkInDate)
            .putExtra("date_to", checkOutDate)
            .putExtra("offer_id", offerId)

        launcher.launch(intent)
    }
}
