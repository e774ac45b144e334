/*
 * Base activity that injects dependencies, inflates a layout and binds a view model's navigation,
 * loading and error LiveData to handlers. onCreate injects before super, sets the layout, attaches
 * the loading indicator to the content's parent, lets subclasses see the view, then starts
 * observing. Error and loading handlers do nothing while the content view is null. Subclasses
 * supply the view model and may override showError, showLoading and onContentViewReady.
 */
package base.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.base.BaseInjectedActivity
import app.base.NetworkStatusBanner
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import interactors.ErrorSnackBarInteractor
import interactors.LoadingIndicatorInteractor
import app.navigation.ActivityResultController
import navigation.NavigationController
import app.navigation3.NavigationRoute
import app.savedstate.BaseViewModel
import app.services.ConnectivityMonitor
import app.services.ViewModelFactoryRegistry
import kotlinx.coroutines.launch

abstract class BaseScreenActivity(private val layoutResId: Int) : BaseInjectedActivity(),
    HasAndroidInjector {

    abstract val viewModel: BaseViewModel

    lateinit var genericErrorSnackBarInteractor: ErrorSnackBarInteractor

    lateinit var loadingIndicatorInteractor: LoadingIndicatorInteractor

    lateinit var activityResultController: ActivityResultController
    private var contentView: View? = null

    lateinit var savedViewModelFactory: ViewModelFactoryRegistry

    lateinit var connectivityMonitor: ConnectivityMonitor

    lateinit var networkStatusIndicatorController: NetworkStatusBanner

    lateinit var navigationController: NavigationController

    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    private fun observeErrorState(viewModel: BaseViewModel) {
        viewModel.errors.observeData { throwable: Throwable -> handleErrorState(throwable) }
    }

    private fun handleErrorState(throwable: Throwable) {
        contentView?.let { showError(it, throwable) }
    }

    private fun observeLoadingState(viewModel: BaseViewModel) {
        viewModel.isLoading.observeData { boolean: Boolean -> handleLoadingState(boolean) }
    }

    private fun handleLoadingState(isLoading: Boolean) {
        contentView?.let { showLoading(it, isLoading) }
    }

    private fun observeNavigationState(viewModel: BaseViewModel) {
        viewModel.route.observeData { navigationRoute: NavigationRoute ->
            handleNavigationState(navigationRoute)
        }
    }

    private fun handleNavigationState(navigationRoute: NavigationRoute) {
        // Routes go straight to the navigation controller with this activity, without checking the
        // content view.
        navigationController.navigate(navigationRoute, this)
    }

    private fun observeViewModelState() {
        observeNavigationState(viewModel)
        observeLoadingState(viewModel)
        observeErrorState(viewModel)
    }

    /**
     * Binds the observer to this activity's lifecycle, so values arrive only while it is started
     * and the observer is removed on destroy.
     */
    fun <T> LiveData<T>.observeData(observer: Observer<in T>) {
        observe(this@BaseScreenActivity, observer)
    }

    /** Handle Error  */
    protected open fun showError(contentView: View, throwable: Throwable) {
        genericErrorSnackBarInteractor.show(throwable, this, contentView)
    }

    /** Handle Progress  */
    protected open fun showLoading(contentView: View, isLoading: Boolean) {
        // The default ignores contentView, because the indicator was already attached to its
        // parent in onCreate.
        loadingIndicatorInteractor.setLoading(isLoading)
    }

    /** Content view  */
    protected open fun onContentViewReady(contentView: View) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result handling runs in a coroutine tied to this activity, so it is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch { activityResultController.handleResult(requestCode, resultCode, data) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first so every lateinit field used below is already set.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Inflating with a null parent and then calling setContentView gives the view a parent,
        // which the loading indicator needs next.
        contentView = layoutInflater.inflate(layoutResId, null)
        setContentView(contentView)
        loadingIndicatorInteractor.attach(contentView!!.parent as ViewGroup, layoutInflater)
        onContentViewReady(contentView!!)
        // Observing comes after onContentViewReady, so the handlers find the content view set.
        observeViewModelState()
        networkStatusIndicatorController.observe(this)
    }

    override fun onResume() {
        super.onResume()
        // Each resume notifies the view model and re-evaluates the network banner's visibility.
        viewModel.onScreenResumed()
        networkStatusIndicatorController.updateVisibility()
    }
}
