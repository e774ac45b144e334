/*
 * Display-ready strings that PaymentScreen renders, built by PaymentScreenStateFormatter.
 */
package payment

data class PaymentScreenState(
    val title: String,
    val bannerTitle: String,
    val bannerPrice: String,
    val url: String,
    val userAgent: String
)
