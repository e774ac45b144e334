/*
 * Wires a data-binding layout to a view model and forwards lifecycle callbacks to it. onCreate
 * runs in a fixed order: injection, prepare, layout inflation, view model creation, launcher
 * registration, state restore, subscription to the view model's routes, binding, then
 * afterBindingSetup. Later callbacks for start, resume, pause, saving state, activity results and
 * back presses go to the view model, which can claim results and back presses before the default
 * handling. Routes from the view model reach navigateTo, which starts them directly or through a
 * result launcher keyed by the route's class name.
 */
package app.base

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import tracking.Tracker
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.errors.logging.logException
import app.navigation3.NavigationRoute
import dagger.android.AndroidInjection
import com.teldevo.logging.AppErrorCategory

abstract class BaseActivity : BaseInjectedActivity() {

    protected abstract fun getLayoutResId(): Int

    protected abstract fun createViewModel(savedInstanceState: Bundle?): FragmentViewModel

    /**
     * Keys are qualified class names of routes launched for a result, since navigateTo looks
     * launchers up by that name.
     */
    protected open fun getExtraLaunchers(): Map<String?, ActivityResultLauncher<out Any>> = emptyMap()

    private var _binding: ViewDataBinding? = null
    private var _viewModel: FragmentViewModel? = null
    private val resultLaunchers = mutableMapOf<String?, ActivityResultLauncher<out Any>>()

    /**
     * Throws before onCreate inflates the layout and after onDestroy clears it.
     */
    val binding: ViewDataBinding get() = _binding ?: throw IllegalStateException()

    val viewModel: FragmentViewModel get() = _viewModel ?: throw IllegalStateException()

    /**
     * Lets subclasses check for the view model without the throwing getter, for example when
     * prepare returned false and none was created.
     */
    protected val viewModelOrNull : FragmentViewModel? get() = _viewModel

    protected open fun onBindViewModel(binding: ViewDataBinding, viewModel: FragmentViewModel) = Unit


    /**
     * Returning false makes onCreate log an error and finish before any layout or view model
     * exists.
     */
    protected open fun prepare(savedInstanceState: Bundle?): Boolean = true

    protected open fun afterBindingSetup(savedInstanceState: Bundle?) = Unit

    /** The tracker injected into the activity. */
    protected val tracker: Tracker get() = localization

    /** The toolbar's up icon goes back like [goBack]. */
    override fun onSupportNavigateUp(): Boolean {
        goBack()
        return true
    }

    /**
     * Back navigation is skipped entirely while the view model reports it is finishing.
     */
    override fun goBack() {
        if (!viewModel.isFinishing) {
            super.goBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are injected before anything below reads them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        if (!prepare(savedInstanceState)) {
            val exception = IllegalStateException(
                "Preparation for the ${javaClass.simpleName} failed. Activity can not be created."
            )
            exception.logException(AppErrorCategory.default)
            finish()
            return
        }
        // Inflated with no parent and not attached, so the root is attached only through
        // setContentView.
        val binding: ViewDataBinding = DataBindingUtil.inflate(layoutInflater, getLayoutResId(), null, false)
        _binding = binding
        val view = binding.root

        setContentView(view)

        _viewModel = createViewModel(savedInstanceState)
        // putAll replaces any launcher already stored under the same key.
        resultLaunchers.putAll(getExtraLaunchers())
        viewModel.restoreState(savedInstanceState)

        val navigationChanges = viewModel.routeObservable.compose(lifecycleTransformer())
        // When the view model is a BaseViewModel its routes come from a PublishSubject, so routes
        // sent before this subscription are not delivered.
        navigationChanges.subscribe(::navigateTo, ::reportNavigationError)

        // Data binding variable id of the layout's view model
        binding.setVariable(60, viewModel)
        onBindViewModel(binding, viewModel)
        // Pushes bound values into the views now, so afterBindingSetup sees a filled layout.
        binding.executePendingBindings()

        afterBindingSetup(savedInstanceState)
    }

    override fun onDestroy() {
        // Uses the nullable field so teardown still works when prepare failed and no view model
        // was created; release runs before both references are dropped.
        _viewModel?.release()
        _viewModel = null
        _binding = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        viewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The view model gets first claim on a result; the default handling runs only when it
        // returns false.
        if (!viewModel.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        if (!viewModel.onBackPressed()) super.onBackPressed()
    }

    protected fun reportNavigationError(throwable: Throwable) {
        val message = "Navigation request has failed."
        IllegalStateException(message, throwable).logException(AppErrorCategory.default)
    }

    protected fun navigateTo(route: NavigationRoute) {
        if (route.isForResult()) {
            // A route with no launcher under its class's qualified name is dropped without
            // navigating, e.g. a route of class a.b.PickRoute starts only if getExtraLaunchers
            // supplied the key "a.b.PickRoute".
            resultLaunchers[route::class.qualifiedName]?.also {
                route.navigateForResult(this, it)
            }
        } else {
            route.navigate(this)
        }
    }

}
