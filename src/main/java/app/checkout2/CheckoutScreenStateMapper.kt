/*
 * Builds the checkout card state from a loaded CheckoutDetails by deriving form, person, payment
 * and discount sub-states and copying them onto the previous state. Order matters: personState
 * reads formState.isValid(), and paymentState reads both formState and personState.isComplete().
 * Missing parts fall back to empty strings, empty lists, null or false instead of failing.
 */
package app.checkout2

import app.checkout2.CheckoutContract.CheckoutCardState
import app.checkout2.CheckoutContract.CheckoutFormState
import app.checkout2.CheckoutContract.PaymentMethodState
import app.checkout2.CheckoutContract.PersonDetailsState
import app.mapping.toOfferPriceInfo
import app.mapping.toPriceItems
import app.mapping.toPriceItemsByType
import checkout.details.CheckoutDetails
import checkout.form.CheckoutFormFieldType
import checkout.form.CheckoutFormFieldUtils
import checkout.form.FormFieldPaymentOption
import checkout.form.fieldsOf
import checkout.form.isPaymentComplete
import checkout.form.isRequired
import checkout.formatDateRange
import checkout.formatFullAddress
import checkout.formatGuestSummary
import checkout.formatPersonName
import checkout.takeBeforeDelimiter
import settings.AppDateFormatters
import listing.CheckoutFormMapper

internal class CheckoutScreenStateMapper(
    private val appDateFormatters: AppDateFormatters
) {
    /**
     * Fresh default state with nothing filled in; updateState later receives it as currentState
     * and fills it.
     */
    fun initialState(): CheckoutCardState {
        return CheckoutCardState()
    }
    fun updateState(
        currentState: CheckoutCardState,
        checkout: CheckoutDetails
    ): CheckoutCardState {
        val info = checkout.info()
        // details may be null, and every field derived from it below then falls back to an empty
        // or false value.
        val details = info.bookingDetails()

        // dateRange is formatted only when the price detail has an address; otherwise it is "".
        val formState = CheckoutFormState(
            id = info.id(),
            locationName = details?.location()?.name() ?: "",
            dateRange = details?.priceDetail()?.address()?.let { formatDateRange(stay = it, dateFormat = appDateFormatters.dateRangeFormatter()) }
                    ?: "",
            guestSummary = info.price()?.formatGuestSummary() ?: "",
            formFields = details?.let { CheckoutFormMapper.toFields(it) } ?: emptyList(),
            selectedPaymentMethod = info.paymentInfo()?.method(),
            timelinePrice = info.timelineState()?.price(),
            showOfferCard = details != null && info.offer()?.isActive() == true,
            hasExpiredOffer = info.offer() != null && info.offer()?.isActive() == false,
        )

        // Edit is enabled only while the form state is valid, and the payment field type is left
        // out of the seed fields.
        val personState = checkout.form().let { form ->
            PersonDetailsState(
                personName = form.formatPersonName(),
                address = form.formatFullAddress(),
                isEditEnabled = formState.isValid(),
                seedFields = form.fieldsOf(exclude = setOf(CheckoutFormFieldType.PAYMENT))

            )
        }

        // Payment becomes editable only after the form is valid and the person details are
        // complete. A selected field that is not a FormFieldPaymentOption gives a null
        // selectedOption. Labels are collected into a set, so repeated values appear once.
        val paymentState = checkout.form().let { form ->
            PaymentMethodState(
                isEditEnabled = formState.isValid() && personState.isComplete(),
                isExpanded = form.isRequired(true),
                selectedOption = form.data()?.let(CheckoutFormFieldUtils::findSelected) as? FormFieldPaymentOption,
                labels = form.data()?.fields()?.map { (it as FormFieldPaymentOption).takeBeforeDelimiter() }?.toSet() ?: setOf(),
            )
        }
        // hasDiscount is false both when paymentInfo is absent and when its flag is not true.
        val discountState = CheckoutDiscountState(
            hasDiscount = info.paymentInfo()?.hasDiscount() == true,
            discount = info.paymentInfo()?.discountText()
        )
        // Checkout needs both a valid form and a complete payment section.
        val canCheckout = formState.isValid() && checkout.form().isPaymentComplete()


        val offerPriceInfo = info.offer()?.run { this.toOfferPriceInfo() }
        val isDetailsEnabled = details?.isEnabled() ?: false
        val firstEntry = info.entries().firstOrNull()
        // Without an offer, both price item lists are empty.
        val priceItemsByType = info.offer()?.run { this.toPriceItemsByType() } ?: emptyList()
        val priceItems = info.offer()?.run { this.toPriceItems() } ?: emptyList()
        // copy keeps every field of currentState not listed here, and hasError is reset to false
        // on each update.
        val cardState = currentState.copy(
            formState = formState,
            personDetails = personState,
            paymentState = paymentState,
            canCheckout = canCheckout,
            offerPriceInfo = offerPriceInfo,
            isDetailsEnabled = isDetailsEnabled,
            firstEntry = firstEntry,
            priceItemsByType = priceItemsByType,
            priceItems = priceItems,
            discount = discountState,
            hasError = false
        )
        return cardState
    }
}
