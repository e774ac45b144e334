package payment

import booking.Booking

/** Whether a booking's payment went through. */
data class PaymentStatus(val isPaid: Boolean)

/** Paid when the order details service says the payment's status is "paid". */
fun Booking.PaymentInfo.toPaymentStatus(): PaymentStatus = PaymentStatus(isPaid = status == "paid")
