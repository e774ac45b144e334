/*
 * Bundles the checkout card state and the timeline price state into one immutable value.
 */
package app.checkout2

import app.checkout2.CheckoutContract.CheckoutCardState
import ui.shared.composition.HtgTimelinePriceState

internal data class CheckoutScreenState(
    val checkoutViewModelState: CheckoutCardState,
    val htgTimelinePriceState: HtgTimelinePriceState
)
