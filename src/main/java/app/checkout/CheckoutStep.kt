/*
 * Keeps the checkout flow's current step in a view model and carries it across Bundle save and
 * restore. Restore falls back to the step given at construction.
 */
package app.checkout

import android.os.Bundle
import app.base.BaseViewModel
import com.teldevo.shared.common.model.orders.Order
import tracking.Tracker

/**
 * Contains the current step information of checkout flow.
 */
class CheckoutStep(
        tracker: Tracker,
        val order: Order,
        private val initialStep: String
) : BaseViewModel(tracker) {
    lateinit var currentStep: String

    override fun saveState(state: Bundle) {
        with(state) {
            putString(STATE_CURRENT_STEP, currentStep)
        }
        super.saveState(state)
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        bundle?.let {
            // getString returns initialStep when the key is absent; a null bundle leaves
            // currentStep unchanged.
            currentStep = it.getString(STATE_CURRENT_STEP, initialStep)
        }
    }

    companion object {
        private const val STATE_CURRENT_STEP = "state_current_step"
    }
}
