/*
 * Runs the order cancellation flow as a series of step fragments, start, form and confirmation,
 * swapped into one container. The order comes in as an intent extra set by createIntent, and
 * prepare rejects the launch if that extra or a user ID is missing. Steps advance through the
 * listener and callback methods. The step tag is kept in the view model so the shown fragment can
 * be saved and restored.
 */
package com.teldevo.ui.screens.cancellation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import base.BaseActivity
import app.base.BaseFragment2
import app.checkout.CheckoutStep
import app.errors.logging.logException as logError
import app.injection.UserSession
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import app.orders.CancellationCallback
import app.orders.CancellationFormFragment
import app.orders.CancellationListener
import app.orders.CancellationSentStepFragment
import app.orders.CancellationStartFragment
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.shared.common.model.orders.OrderCancellationForm
import databinding.CancellationStepsBindings.CancellationActivityBinding

class CancellationActivity : BaseActivity<CancellationActivityBinding, CheckoutStep>(), CancellationListener, CancellationCallback {

    /**
     * Every step is added under this same tag, so currentStep holds this one string whichever step
     * is shown.
     */
    private val fragmentTag = "javaClass"

    lateinit var userSession: UserSession

    /**
     * Replaces whatever is in the container. With addToStack set, Back pops to the previous step
     * instead of leaving the activity.
     */
    private fun showFragment(fragment: Fragment, addToStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            ViewIds.container_steps,
            fragment,
            fragmentTag
        )
        if (addToStack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()

        viewModel.currentStep = fragmentTag
    }

    override fun getLayoutResId(): Int {
        return LayoutIds.cancellation_activity
    }

    /**
     * The non-null assertion throws if the order extra is absent.
     */
    override fun createViewModel(savedInstanceState: Bundle?): CheckoutStep {
        return CheckoutStep(
            tracker,
            intent.getParcelableExtra(EXTRA_ORDER)!!,
            fragmentTag
        )
    }

    /**
     * Logs and returns false when the order extra is missing or the user ID is null or blank;
     * otherwise it returns true.
     */
    override fun prepare(savedInstanceState: Bundle?): Boolean {
        if (!intent.hasExtra(EXTRA_ORDER)) {
            NullPointerException("The Order information is invalid or missing. The cancellation flow could not be started.")
                .logError(AppErrorCategory.cancellation)
            return false
        }

        val userId = userSession.userId
        if (userId.isNullOrBlank()) {
            NullPointerException("The user ID is invalid or missing. The cancellation flow could not be started.")
                .logError(AppErrorCategory.cancellation)
            return false
        }
        return true
    }

    override fun afterBindingSetup(savedInstanceState: Bundle?) {
        // After recreation, the saved step is looked up by its tag. If there is no saved state or
        // no fragment is found, a fresh start step for the current user is shown.
        val fragment = (if (savedInstanceState != null) {
            supportFragmentManager.getFragment(savedInstanceState, viewModel.currentStep)
        } else {
            null
        }) ?: CancellationStartFragment.factory.create(userSession.userId!!)

        showFragment(fragment, addToStack = false)
    }

    override fun onCancellationForm(cancellationForm: OrderCancellationForm) {
        val fragment = CancellationFormFragment.factory.create(
            cancellationForm,
            viewModel.order,
            userSession.userId!!
        )
        // The form step goes on the back stack, so Back returns to the start step.
        showFragment(fragment, addToStack = true)
    }

    override fun onCancelled() {
        // Uses the order person's email when there is one, otherwise the session name. The
        // assertion throws if that name is also null.
        val email = if (viewModel.order.person?.email != null) {
            viewModel.order.person?.email!!
        } else {
            userSession.name!!
        }
        val fragment = CancellationSentStepFragment.newInstance(email)
        // The confirmation replaces the current step without a back stack entry.
        showFragment(fragment, addToStack = false)
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(ViewIds.container_steps)
        if (fragment is BaseFragment2<*, *>) {
            // The shown step's view model gets the back press first. The activity's default
            // handling runs only when that returns false.
            if (!fragment.viewModel.onBackPressed()) {
                super.onBackPressed()
            }
        }
    }

    override fun goBack() {
        val fragment = supportFragmentManager.findFragmentById(ViewIds.container_steps)
        if (fragment is BaseFragment2<*, *>) {
            // Goes back only while the shown step's view model is not finishing.
            if (!fragment.viewModel.isFinishing) {
                super.goBack()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val fragment = supportFragmentManager.findFragmentByTag(viewModel.currentStep)
        if (fragment != null) {
            // Stores the shown step under currentStep, which is the key afterBindingSetup reads it
            // back from.
            supportFragmentManager.putFragment(outState, viewModel.currentStep, fragment)
        }
    }

    companion object IntentFactory {

        private const val EXTRA_ORDER = "extra_order"

        /**
         * Puts the order under the same key that prepare and createViewModel read.
         */
        fun createIntent(context: Context, order: Order): Intent {
            val intent = Intent(context, CancellationActivity::class.java)
            intent.putExtra(EXTRA_ORDER, order)
            return intent
        }
    }
}
