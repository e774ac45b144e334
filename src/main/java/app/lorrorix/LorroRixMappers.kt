/*
 * Turns a confirmed booking state into shared platform models. One function builds a calendar
 * event from the stay dates, names and location, and another builds customer-support info from the
 * provider name plus any email, phone and fax contacts. A third function narrows a general state
 * to its confirmed subtype, or to null. Every read is null-safe, so missing data gives nulls or
 * empty strings rather than exceptions.
 */
package app.lorrorix

import app.dorrevio.LorroRixState
import com.teldevo.shared.common.model.CalendarEvent
import com.teldevo.shared.common.model.CustomerSupportInfo
import mappers.toLatLon
import mappers.toLocalDate

/**
 * The arguments are positional, so their order must match the CalendarEvent constructor. A null
 * confirmed gives null dates, coordinates, region and unit, and empty strings for the offer,
 * provider and property names.
 */
private fun buildCalendarEvent(confirmed: LorroRixState.Confirmed?): CalendarEvent = CalendarEvent(
    confirmed?.details?.arrivalDate?.toLocalDate(),
    confirmed?.details?.departureDate?.toLocalDate(),
    confirmed?.details?.offerName.orEmpty(),
    confirmed?.details?.providerName.orEmpty(),
    confirmed?.offer?.property?.name.orEmpty(),
    confirmed?.offer?.property?.coordinates?.toLatLon(),
    confirmed?.offer?.property?.region?.name,
    confirmed?.offer?.unit?.name
)

internal fun LorroRixState.Confirmed?.toCalendarEvent(): CalendarEvent = buildCalendarEvent(
    confirmed = this
)

/**
 * Contacts are added in the order email, phone, fax, and each one only when its value is non-null.
 * A null payment leaves an object that carries only providerName.
 */
internal fun ScreenReview.PaymentState.toCustomerSupportInfo() = CustomerSupportInfo().apply {
    providerName = this@toCustomerSupportInfo.providerName
    this@toCustomerSupportInfo.payment?.let { paymentCustomerSupport ->
        paymentCustomerSupport.email?.let { email ->
            addContact(
                CustomerSupportInfo.Contact(
                    "email",
                    listOf(email)
                )
            )
        }
        paymentCustomerSupport.phone?.let { contact ->
            addContact(
                CustomerSupportInfo.Contact(
                    "phone",
                    listOf(contact)
                )
            )
        }
        paymentCustomerSupport.fax?.let { fax ->
            addContact(
                CustomerSupportInfo.Contact(
                    "fax",
                    listOf(fax)
                )
            )
        }
    }
}

/**
 * The safe cast returns null for any state that is not Confirmed, including Empty.
 */
internal fun LorroRixState.asConfirmedOrder(): LorroRixState.Confirmed? =
    this as? LorroRixState.Confirmed
