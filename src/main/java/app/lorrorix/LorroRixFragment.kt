/*
 * Renders LorroRixScreen from the view model's state flow and routes its events. Close and back go
 * to the view model as Close. Add-to-calendar, share and customer support start activities from
 * the loaded order or the current state. The mobility card asks the view model to open transfers.
 * Any other event is ignored.
 */
package app.lorrorix

import android.content.Intent
import android.provider.CalendarContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.fragments.MviComposeFragment
import app.lorrorix.ScreenReview.LorroRixEvent
import app.resources.StringResources
import app.services.ViewModelFactoryRegistry
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.screens.customersupport.CustomerSupportActivity
import java.time.ZoneId
import java.util.Locale

/**
 * Hosts the booking confirmation page ([LorroRixScreen]): the order its view model loads; adds
 * the stay to the calendar, shares it and opens the provider's customer support itself, and sends
 * close, back and the mobility card to the view model.
 */
internal class LorroRixFragment : MviComposeFragment<ViewModelFactoryRegistry>() {

    override val viewModel: LorroRixScreenViewModel by lazyViewModel(LorroRixScreenViewModel::class)

    @Composable
    override fun Compose() {
        val state by viewModel.state.collectAsState()
        LorroRixScreen(state, ::onEvent)
    }

    private fun onEvent(event: LorroRixEvent) {
        // Read once per event; it stays null until the order is loaded, and then add-to-calendar
        // does nothing.
        val order = viewModel.order
        when (event) {
            LorroRixEvent.Close, LorroRixEvent.BackClick -> viewModel.onEvent(LorroRixScreenViewModel.Close)
            // Builds an all-day calendar insert. Arrival and departure become local midnight, as
            // epoch millis in the device's zone, or null when a date is missing. The location
            // joins the property name (dropped when empty) and the region: "A" and "B" give "A,
            // B".
            LorroRixEvent.AddToCalendar -> order?.toCalendarEvent()?.let { stay ->
                val zone = ZoneId.systemDefault()
                startActivity(
                    Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.Events.TITLE, stay.offerName)
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, listOfNotNull(stay.propertyName.ifEmpty { null }, stay.region).joinToString(", "))
                        .putExtra(CalendarContract.Events.DESCRIPTION, stay.providerName)
                        .putExtra(CalendarContract.Events.ALL_DAY, true)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, stay.arrival?.atStartOfDay(zone)?.toInstant()?.toEpochMilli())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, stay.departure?.atStartOfDay(zone)?.toInstant()?.toEpochMilli())
                )
            }
            // The share text puts the sold unit, the date range and the unit information on
            // separate lines and drops empty parts. The date range is never dropped, as it always
            // holds the dash.
            LorroRixEvent.Share -> viewModel.state.value.lorroRixViewModelState.orderState?.let { stay ->
                val text = listOf(stay.soldUnit, "${stay.arrivalDate} – ${stay.departureDate}", stay.unitInformation)
                    .filter { it.isNotEmpty() }.joinToString("\n")
                startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text),
                        getString(StringResources.app_booking_share),
                    )
                )
            }
            // Nothing opens until the state holds payment details.
            LorroRixEvent.ContactCustomerSupport -> viewModel.state.value.lorroRixViewModelState.paymentState?.let { payment ->
                startActivity(
                    CustomerSupportActivity.createIntent(
                        requireContext(), payment.toCustomerSupportInfo(), Locale.getDefault(),
                        TrackingScreen.CUSTOMER_SUPPORT.name, false, false,
                    )
                )
            }
            LorroRixEvent.OpenMobility -> viewModel.openTransfers()
            else -> Unit
        }
    }
}
