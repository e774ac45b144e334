/*
 * Wraps PaymentErrorSheetRouteFactory.Args as an ActivityRoute showing PaymentErrorSheetFragment,
 * and reads those args back from a SavedStateHandle for the view model.
 */
package checkout.error

import androidx.lifecycle.SavedStateHandle
import app.navigation3.ActivityRoute
import app.navigation3.retrieveFromSavedState
import app.navigation3.FragmentHolderActivityIntentFactory
import routes.PaymentErrorSheetRouteFactory

class PaymentErrorSheetDestination(
    private val args: PaymentErrorSheetRouteFactory.Args,
) : ActivityRoute() {
    override val fragmentClass = PaymentErrorSheetFragment::class
    override val intentFactory: FragmentHolderActivityIntentFactory
        get() = throw UnsupportedOperationException("PaymentErrorSheetFragment supports only MainActivity!")
    override val argument: PaymentErrorSheetRouteFactory.Args get() = args

    companion object {
        fun fromSavedState(savedStateHandle: SavedStateHandle): PaymentErrorSheetRouteFactory.Args =
            retrieveFromSavedState<Companion, PaymentErrorSheetRouteFactory.Args>(savedStateHandle)!!
    }
}
