/*
 * Turns a payment method name into the drawable resource of its icon, or null for any name not
 * listed. Matching is exact and case-sensitive, so "PayPal" returns null while "payPal" does not.
 */
package app.resources

object PaymentIconMapper {

    /**
     * Several names share one icon. All Klarna variants give ic_payment_klarna, and ratepay and
     * invoice both give the invoice icon. Each htg-prefixed name maps to the same icon as its
     * unprefixed counterpart, except htgSepa, whose sepa icon has no unprefixed entry. Unknown
     * names fall through to null.
     */
    @androidx.annotation.DrawableRes
    fun iconForPaymentMethod(name: String): Int? = when (name) {
        "creditCard" -> DrawableRes.ic_payment_card_fallback
        "payPal" -> DrawableRes.ic_payment_paypal
        "onSpot" -> DrawableRes.ic_payment_payatproperty
        "idealPayment" -> DrawableRes.ic_payment_ideal
        "sofort" -> DrawableRes.ic_payment_sofort
        "giroPay" -> DrawableRes.ic_payment_giropay
        "iban" -> DrawableRes.ic_payment_iban
        "eps" -> DrawableRes.ic_payment_eps
        "payDirekt" -> DrawableRes.ic_payment_paydirect
        "ratepay" -> DrawableRes.ic_payment_invoice
        "invoice" -> DrawableRes.ic_payment_invoice
        "elv" -> DrawableRes.ic_payment_elv
        "misterCash" -> DrawableRes.ic_payment_bancontact_mistercash
        "klarnaPayNow" -> DrawableRes.ic_payment_klarna
        "klarnaPayLater" -> DrawableRes.ic_payment_klarna
        "klarnaSliceIt" -> DrawableRes.ic_payment_klarna
        "applePay" -> DrawableRes.ic_payment_apple_pay
        "googlePay" -> DrawableRes.ic_payment_google_pay
        "chequeVacances" -> DrawableRes.ic_payment_cheque_vacances
        "stripe_credit_card" -> DrawableRes.ic_payment_stripe
        "bancontactMobile" -> DrawableRes.ic_payment_bancontact_mistercash
        "htgCreditCard" -> DrawableRes.ic_payment_card_fallback
        "htgKlarnaSliceIt" -> DrawableRes.ic_payment_klarna
        "htgGiropay" -> DrawableRes.ic_payment_giropay
        "htgKlarnaPayLater" -> DrawableRes.ic_payment_klarna
        "htgGooglePay" -> DrawableRes.ic_payment_google_pay
        "htgKlarnaPayNow" -> DrawableRes.ic_payment_klarna
        "htgEps" -> DrawableRes.ic_payment_eps
        "htgIdealPayment" -> DrawableRes.ic_payment_ideal
        "htgRatepay" -> DrawableRes.ic_payment_invoice
        "htgApplePay" -> DrawableRes.ic_payment_apple_pay
        "htgSofort" -> DrawableRes.ic_payment_sofort
        "htgSepa" -> DrawableRes.ic_payment_sepa
        "htgBancontactMobile" -> DrawableRes.ic_payment_bancontact_mistercash
        else -> null
    }

}
