package app.checkout2

import app.checkout2.CheckoutContract.CheckoutCardState
import app.checkout2.CheckoutContract.CheckoutFormState
import app.checkout2.CheckoutContract.DetailsState
import app.checkout2.CheckoutContract.PaymentMethodState
import app.checkout2.CheckoutContract.PersonDetailsState
import app.mapping.HtgParagraph
import checkout.CheckoutProvider.CheckoutFormAnswer
import checkout.form.CheckoutForm
import checkout.form.CheckoutFormData
import checkout.form.CheckoutFormFieldType
import checkout.form.isValid
import checkout.form.selectedOption
import checkout.payment.model.PaymentMethodItem
import checkout.payment.model.PaymentState
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import network.BaseUrl
import ui.shared.composition.HtgTimelinePriceState
import ui.shared.composition.MapMarkers
import java.text.NumberFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Currency
import java.util.Locale

/** Builds the checkout card from the booking service's form and the guest's entries. */
internal class CheckoutFormMapper(private val locale: Locale = Locale.getDefault()) {

    /** The form's fields, empty, with the payment method as a choice field. */
    fun form(answer: CheckoutFormAnswer): CheckoutForm = CheckoutForm(
        answer.fields.map { CheckoutFormData(it.key, required = it.required, pattern = it.pattern) } +
            CheckoutFormData("payment", required = true, type = CheckoutFormFieldType.PAYMENT, options = answer.paymentMethods),
    )

    /** The card of [answer] with the guest's [form]; the guest's details show once they are valid and confirmed ([detailsConfirmed]). */
    fun card(answer: CheckoutFormAnswer, form: CheckoutForm, detailsConfirmed: Boolean, message: String? = null): CheckoutCardState {
        val filled = detailsConfirmed && form.isValid(setOf(CheckoutFormFieldType.PAYMENT))
        val payment = form.payment
        return CheckoutCardState(
            message = message,
            offer = CheckoutFormState(
                images = List(answer.imageCount.coerceAtLeast(if (answer.image != null) 1 else 0)) { CheckoutFormState.Image(answer.image?.let(::BaseUrl)) },
                title = answer.title,
                location = answer.location.orEmpty(),
                dates = dates(answer.arrival, answer.nights),
                guests = "${answer.adults} adults",
            ),
            details = DetailsState(
                termsText = null,
                terms = answer.terms?.let { CheckoutContract.Terms(listOf(HtgParagraph(it, persistentListOf()))) },
                termsKey = answer.terms,
            ),
            personDetails = PersonDetailsState(
                isFilled = filled,
                title = listOfNotNull(form.firstName?.value, form.lastName?.value).joinToString(" "),
                description = listOfNotNull(form.email?.value, form.phone?.value).joinToString("\n"),
            ),
            paymentMethod = PaymentMethodState(labels = payment?.options.orEmpty(), selected = payment?.selectedOption()),
            isSubmitEnabled = filled && form.isValid(),
            form = form,
        )
    }

    /** The payment methods step of [form]: each method of its payment field (the chosen one's description shown), Next once one is chosen. */
    fun payment(form: CheckoutForm?): PaymentState {
        val field = form?.payment
        val selected = field?.selectedOption()
        return PaymentState(
            paymentMethodField = field,
            options = field?.options.orEmpty().map { PaymentMethodItem(it, showDescription = it == selected && it.description != null) },
            isNextEnabled = selected != null,
        )
    }

    /**
     * The price summary: the total of the stay, its nights at the nightly price as the one row of
     * the breakdown while [expanded], and the payment of the whole total today.
     */
    fun price(answer: CheckoutFormAnswer, expanded: Boolean): HtgTimelinePriceState {
        val total = money(answer.total, answer.currency)
        return HtgTimelinePriceState(
            price = MapMarkers.Content(null, total, "${answer.nights} nights", false, null),
            priceRows = if (expanded) {
                persistentListOf("${answer.nights} × ${money(answer.pricePerNight, answer.currency)}" to money(answer.nights * answer.pricePerNight, answer.currency))
            } else {
                persistentListOf()
            },
            timelineSteps = listOf<Pair<String, String?>>(LocalDate.now().format(DateTimeFormatter.ofPattern("d MMM", locale)) to total).toImmutableList(),
        )
    }

    fun money(amount: Double, currency: String): String =
        NumberFormat.getCurrencyInstance(locale).apply { this.currency = Currency.getInstance(currency) }.format(amount)

    /** "12 Jan – 19 Jan 2027" from the arrival (ISO date) and the nights; empty without an arrival. */
    fun dates(arrival: String?, nights: Int): String {
        val from = arrival?.takeIf { it.isNotBlank() }?.let(LocalDate::parse) ?: return ""
        val day = DateTimeFormatter.ofPattern("d MMM", locale)
        return "${from.format(day)} – ${from.plusDays(nights.toLong()).format(DateTimeFormatter.ofPattern("d MMM yyyy", locale))}"
    }
}
