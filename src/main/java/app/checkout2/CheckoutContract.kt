package app.checkout2

import app.mapping.HtgParagraph
import app.savedstate.BaseEvent
import checkout.form.CheckoutForm
import checkout.form.FormOption
import checkout.takeBeforeDelimiter
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import network.BaseUrl
import tracking.SelectionItem

/** The checkout form's state and actions, as [CheckoutScreen] shows and sends them. */
object CheckoutContract {

    /** The offer booked: its [images], [title], [location], the [dates] and [guests] of the stay. */
    data class CheckoutFormState(
        val images: List<Image> = emptyList(),
        val title: String = "",
        val location: String = "",
        val dates: String = "",
        val guests: String = "",
    ) {
        data class Image(val url: BaseUrl?)
    }

    /** The guest's details: filled, they show as [title] (the name) and [description] (e-mail and phone). */
    data class PersonDetailsState(
        val isFilled: Boolean = false,
        val title: String = "",
        val description: String = "",
        val isEnabled: Boolean = true,
    ) {
        fun isComplete(): Boolean = isFilled
        fun editEnabled(): Boolean = isEnabled
    }

    /** The payment methods offered ([labels]) and the one chosen ([selected]), which makes it [isEditable]. */
    data class PaymentMethodState(
        val labels: List<FormOption> = emptyList(),
        val selected: FormOption? = null,
        val isEnabled: Boolean = true,
    ) {
        val isEditable: Boolean get() = selected != null
        fun selectedOption(): FormOption? = selected

        /** The kinds of the methods offered (an option's value before its "__"), each once. */
        fun labels(): Set<String> = labels.map { it.takeBeforeDelimiter() }.toSet()
    }

    /** The offer's availability and the terms: [termsText] before their [terms] paragraphs; [termsKey] keys their text. */
    data class DetailsState(
        val isAvailable: Boolean = true,
        val isRetrying: Boolean = false,
        val termsText: String? = null,
        val terms: Terms? = null,
        val termsKey: String? = termsText,
    )

    data class Terms(val paragraphs: List<HtgParagraph>)

    /** An info [text] above the terms; [isInquiry] when the booking is a request to the owner. */
    data class FooterState(val text: String? = null, val isInquiry: Boolean = false)

    /** The whole checkout card; [message] is what the booking service last refused, shown on top. */
    data class CheckoutCardState(
        val message: String? = null,
        val offer: CheckoutFormState = CheckoutFormState(),
        val details: DetailsState = DetailsState(),
        val personDetails: PersonDetailsState = PersonDetailsState(),
        val paymentMethod: PaymentMethodState = PaymentMethodState(),
        val footer: FooterState = FooterState(),
        val priceInfo: OfferPriceInfo? = null,
        val showDiscount: Boolean = false,
        val isSubmitEnabled: Boolean = false,
        val isSubmitLoading: Boolean = false,
        val form: CheckoutForm? = null,
    )

    sealed class CheckoutAction : BaseEvent() {
        data object DismissEvent : CheckoutAction()
        data object DiscountInfoClick : CheckoutAction()
        data object Retry : CheckoutAction()
        data object Submit : CheckoutAction()
        data object OpenGallery : CheckoutAction()
        data object InfoToggle : CheckoutAction()
        data object PriceDetails : CheckoutAction()
        data object EditPaymentMethod : CheckoutAction()
        data object SelectPaymentMethod : CheckoutAction()
        data object EditPersonDetails : CheckoutAction()
        data class LinkClicked(val url: String) : CheckoutAction()
        data class OfferUnavailableShown(val item: SelectionItem) : CheckoutAction()

        /** The cards' clicks: a payment method's edit (true) or choice (false), the details' card (true) or edit button (false). */
        sealed class CheckoutEvent : CheckoutAction() {
            data class PaymentMethodSelectedAction(val isSelected: Boolean) : CheckoutEvent()
            data class PersonDetailsEditAction(val fromCard: Boolean) : CheckoutEvent()
        }
    }
}
