/*
 * Holds the two values the sheet draws: its title and whether it is open.
 */
package checkout.error

data class PaymentErrorSheetScreenState(val title: String, val isOpen: Boolean)
