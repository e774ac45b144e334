/*
 * Base for screen fragments that styles the system bars, sets a background colour and hosts a
 * loading indicator on each view. It also offers helpers for binding lists, showing error
 * snackbars and navigating. Subclasses override the open properties to change the bar configs,
 * background colour, status bar lightness, or to turn bar styling off. The indicator is attached
 * in onViewCreated and reset in onDestroyView, so it follows the view's lifetime. The interactors
 * and the controller are field-injected and must be set before any lifecycle callback runs.
 */
package app.ui.screen

import adapter.DelegatingAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.BackHandler
import app.navigation3.NavigationRoute
import app.resources.ColorRes
import base.BaseFragment
import extensions.resolve
import interactors.ErrorSnackBarInteractor
import interactors.LoadingIndicatorInteractor
import interactors.SystemBarStyleInteractor
import javax.inject.Inject
import navigation.NavigationController
import theme.ThemeConfig

abstract class BaseScreenFragment(@LayoutRes private val layoutId: Int) : BaseFragment(layoutId), BackHandler {

    @Inject
    lateinit var systemBarStyleInteractor: SystemBarStyleInteractor
    @Inject
    lateinit var loadingIndicatorInteractor: LoadingIndicatorInteractor
    @Inject
    lateinit var genericErrorSnackBarInteractor: ErrorSnackBarInteractor
    @Inject
    lateinit var navigationController: NavigationController

    protected open val topBarConfig: ThemeConfig? = null

    protected open val bottomBarConfig: ThemeConfig? = null

    @androidx.annotation.ColorRes
    protected open val backgroundColorRes: Int = ColorRes.gray_background

    protected open val shouldApplySystemBars = true

    protected open val isLightStatusBar = true

    /**
     * Returns false by default so the back press is not consumed; subclasses return true to handle
     * it themselves.
     */
    override fun onBackPressed() = false

    private fun applySystemBarStyle() {
        // When a subclass turns styling off, the window's bars are left as they are.
        if (!shouldApplySystemBars) return
        systemBarStyleInteractor.apply(
            requireActivity().window,
            requireContext(),
            topBarConfig,
            bottomBarConfig,
            isLightStatusBar
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Styling is applied before the superclass inflates the layout.
        applySystemBarStyle()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting after the view is gone keeps the indicator from holding state of a destroyed
        // view.
        loadingIndicatorInteractor.reset()
    }

    override fun onResume() {
        // Applied again on every resume, so the bars get this screen's style each time it returns
        // to the foreground.
        applySystemBarStyle()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setBackgroundColor(resolve(backgroundColorRes))
        // The cast requires the layout root to be a ViewGroup; any other root throws
        // ClassCastException.
        loadingIndicatorInteractor.attach(view as ViewGroup, layoutInflater)
        super.onViewCreated(view, savedInstanceState)
    }

    fun setLoading(loading: Boolean) {
        loadingIndicatorInteractor.setLoading(loading)
    }

    protected fun <T> DelegatingAdapter.bindList(
        recyclerView: RecyclerView,
        liveData: LiveData<T>,
        lifecycleOwner: LifecycleOwner = viewLifecycleOwner,
        listSelector: (T) -> List<Any?>
    ) {
        recyclerView.adapter = this
        // Observation is tied to lifecycleOwner, which defaults to the view lifecycle, so updates
        // stop when the view is destroyed. Each emission is mapped through listSelector and
        // submitted to this adapter.
        liveData.observe(lifecycleOwner) { data ->
            submitList(listSelector(data))
        }
    }

    fun showError(parentView: View, error: Throwable) {
        genericErrorSnackBarInteractor.show(error, requireContext(), parentView)
    }

    fun navigate(route: NavigationRoute) {
        navigationController.navigate(route, this)
    }
}
