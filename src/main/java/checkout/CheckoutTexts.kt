/*
 * Extension helpers that build display strings for the checkout screens and wrap two SDK calls
 * with error logging. The address and name formatters all go through joinNonNull, which drops
 * missing form values before joining the rest. Both SDK wrappers log a ModelError under the sdk3
 * category: sending swallows it, and fetching turns it into null.
 */
package checkout

import com.teldevo.feature.checkout.CheckoutErrorCategory
import com.teldevo.sdk.model.error.ModelError
import form.CheckoutFormData
import form.FormFieldPaymentOption
import form.PaymentMethod
import form.toFormField
import app.errors.logging.logException
import model.CheckoutInfo
import price.CheckoutPrice
import price.GuestLabels
import review.CheckoutDetails
import review.ReviewSubmission
import review.ScreenReview
import search.AddressLine
import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal fun AddressLine.formatDateRange(
    formatter: DateTimeFormatter
): String {
    // Without an arrival or a night count no range can be formed, so an empty string is returned;
    // otherwise the end date is arrival plus nights, so 3 nights ends three days after arrival.
    val arrival = arrival ?: return ""
    val nights = nights ?: return ""
    val date = LocalDate.of(arrival.year, arrival.month, arrival.day)
    val endDate = date.plusDays(nights.toLong())
    return "${formatter.format(date)} - ${formatter.format(endDate)}"
}

internal fun PaymentMethod.formatAddress() =
    listOf(street, houseNumber, city, country).joinNonNull(", ")

internal fun PaymentMethod.formatFullAddress(): String {
    val nameAndCompany = listOf(name, companyName).joinNonNull("\n")
    val addressText = formatAddress()
    // The newline is always inserted, even when name and company are both missing, so in that case
    // the address starts on the second line.
    return "$nameAndCompany\n$addressText"
}

internal fun PaymentMethod.formatPersonName() =
    listOf(firstName, middleName, lastName).joinNonNull(" ")

internal fun CheckoutPrice.formatGuestSummary(): String? {
    val summaryText = mutableListOf<String?>()
    summaryText.add(GuestLabels.of(adults).text)
    // Children and infants appear only when their count is positive, and a missing label still
    // adds an empty entry to the joined text.
    children?.takeIf { it.count > 0 }?.let { child ->
        summaryText.add(GuestLabels.of(child)?.text ?: "")
    }
    infants?.takeIf { it.count > 0 }?.let { infants ->
        summaryText.add(GuestLabels.of(infants)?.text ?: "")
    }
    return summaryText.takeIf { it.isNotEmpty() }?.joinToString(", ")
}

internal suspend fun ScreenReview.sendWithErrorReporting(
    submission: ReviewSubmission,
) {
    try {
        send(submission)
    } catch (error: ModelError) {
        logException(
            error,
            CheckoutErrorCategory.instance.sdk3
        )
    }
}

internal fun CheckoutDetails.fetchOrNull(): CheckoutInfo? {
    return try {
        fetch()
    } catch (error: ModelError) {
        logException(
            error,
            CheckoutErrorCategory.instance.sdk3
        )
        null
    }
}

internal fun List<CheckoutFormData?>.joinNonNull(
    separator: CharSequence,
): String {
    // A field's toFormField value wins over its raw value, and an element is dropped only when it
    // is null or both of its values are null.
    return mapNotNull { input ->
        input?.toFormField()?.value ?: input?.value
    }.joinToString(
        separator,
    )
}
