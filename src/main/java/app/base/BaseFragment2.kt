package app.base

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.errors.logging.ErrorLevel
import app.errors.logging.logException
import app.navigation3.NavigationRoute
import com.teldevo.logging.AppErrorCategory
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import lifecycle.LifecycleDialogFragment
import lifecycle.LifecycleEvent
import theme.ThemeConfig

/**
 * Fragment that inflates a data-binding layout and drives its [viewModel] through the lifecycle.
 *
 * [onSetup] runs on attach and must call [setLayoutRes]; [viewModel] must be set by the end of
 * [onBindingReady] at the latest. Routes the view model emits are navigated from this fragment.
 */
abstract class BaseFragment2<V : FragmentViewModel, B : ViewDataBinding> : LifecycleDialogFragment() {

    lateinit var viewModel: V

    @LayoutRes
    private var layoutRes: Int = 0

    private var _binding: B? = null

    /**
     * The binding of the current view; throws outside onCreateView..onDestroyView.
     */
    protected val binding: B
        get() = _binding!!

    private val lifecycleEvents: BehaviorSubject<LifecycleEvent> = BehaviorSubject.create()

    /** The launchers of the screens this fragment opens for a result, by their route's class name. */
    private var resultLaunchers: Map<String, ActivityResultLauncher<Intent>> = emptyMap()

    /**
     * Injects dependencies and picks the layout ([setLayoutRes]); called from onAttach.
     */
    protected open fun onSetup(context: Context) = onConfigure(context)

    /** [onSetup] under the name some screens (the filters) give it. */
    protected open fun onConfigure(context: Context) {}

    /**
     * Called once the binding and the activity exist, before the view model is wired to it.
     */
    protected open fun onBindingReady(binding: B) = onBindingCreated(binding)

    /** [onBindingReady] under the name some screens (the filters) give it; they set [viewModel] here by [initViewModel]. */
    protected open fun onBindingCreated(binding: B) {}

    protected fun initViewModel(viewModel: V) {
        this.viewModel = viewModel
    }

    /** The view model, or null before it is set. */
    val viewModelOrNull: V?
        get() = if (::viewModel.isInitialized) viewModel else null

    protected fun setLayout(@LayoutRes layoutRes: Int) = setLayoutRes(layoutRes)

    /** Ends a stream when the view goes. */
    protected fun <T> bindToLifecycle(): LifecycleTransformer<T> = bindUntilEvent(LifecycleEvent.DESTROY_VIEW)

    /** Leaves the screen as the back button does. */
    protected fun navigateBack() = requireActivity().onBackPressedDispatcher.onBackPressed()

    /** The system bar colours of the screen; null keeps the activity's. */
    open fun primaryTheme(): ThemeConfig? = null

    open fun secondaryTheme(): ThemeConfig? = null

    /** Whether the screen holds a search not yet run. */
    open fun hasPendingSearch(): Boolean = false

    /** Called by the screen on every resume: the status bar takes the screen's [primaryTheme] colour. */
    protected fun onScreenResumed() {
        primaryTheme()?.let { requireActivity().window.statusBarColor = it.backgroundColor }
    }

    /**
     * The launchers of the routes this fragment opens for a result, keyed by each route's qualified
     * class name; registered on creation.
     */
    protected open fun registerResults(): Map<String, ActivityResultLauncher<Intent>> = emptyMap()

    protected fun setLayoutRes(@LayoutRes layoutRes: Int) {
        this.layoutRes = layoutRes
    }

    fun lifecycleEvents(): Observable<LifecycleEvent> = lifecycleEvents

    fun <T> bindUntilEvent(event: LifecycleEvent): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycleEvents, event)

    /**
     * Makes [toolbar] the activity's action bar.
     *
     * @param upButtonVisible shows the navigation (up) icon.
     * @param progressVisible enables the home button so it reacts to taps.
     * @param menuVisible gives the fragment an options menu; false leaves the fragment's own choice.
     * @param gtmCloseIconId the navigation icon; 0 keeps the toolbar's own.
     */
    protected fun setupToolbar(
        toolbar: Toolbar,
        upButtonVisible: Boolean,
        progressVisible: Boolean,
        menuVisible: Boolean,
        @DrawableRes gtmCloseIconId: Int = 0,
    ) {
        val activity = requireActivity() as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(upButtonVisible)
            setHomeButtonEnabled(progressVisible)
        }
        if (upButtonVisible && gtmCloseIconId != 0) {
            toolbar.setNavigationIcon(gtmCloseIconId)
        }
        // Only turns the menu on: a screen that asks for its menu itself (the details) keeps it.
        if (menuVisible) setHasOptionsMenu(true)
    }

    /**
     * Back press handling of the screen; true when consumed.
     */
    open fun onBackPressed(): Boolean = viewModel.onBackPressed()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onSetup(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultLaunchers = registerResults()
        lifecycleEvents.onNext(LifecycleEvent.CREATE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: B = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        _binding = binding
        // A view made again (back from the back stack) begins a new view lifetime: the last one's
        // DESTROY_VIEW, replayed to new subscribers, must not end the streams bound to this one.
        lifecycleEvents.onNext(LifecycleEvent.CREATE)
        return binding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onBindingReady(binding)
        // Data binding variable id of the layout's view model, as in BaseActivity.
        binding.setVariable(60, viewModel)
        viewModel.restoreState(savedInstanceState)
        viewModel.routeObservable
            .compose(bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
            .subscribe(::navigate, ::reportNavigationError)
    }

    override fun onStart() {
        super.onStart()
        lifecycleEvents.onNext(LifecycleEvent.START)
        viewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        lifecycleEvents.onNext(LifecycleEvent.RESUME)
        viewModel.onResume()
    }

    override fun onPause() {
        lifecycleEvents.onNext(LifecycleEvent.PAUSE)
        viewModel.pause()
        super.onPause()
    }

    override fun onStop() {
        lifecycleEvents.onNext(LifecycleEvent.STOP)
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (this::viewModel.isInitialized) {
            viewModel.saveState(outState)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The view model sees results first; the superclass gets only those it does not consume.
        if (!viewModel.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        lifecycleEvents.onNext(LifecycleEvent.DESTROY_VIEW)
        // The view model outlives the view: its fields let go of this binding and its views.
        binding.setVariable(60, null)
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        lifecycleEvents.onNext(LifecycleEvent.DESTROY)
        if (this::viewModel.isInitialized) {
            viewModel.release()
        }
        super.onDestroy()
    }

    private fun navigate(route: NavigationRoute) {
        // A route for a result goes through the launcher registered for its class.
        val launcher = resultLaunchers[route::class.qualifiedName]
        if (route.isForResult() && launcher != null) route.navigateForResult(requireContext(), launcher) else route.navigate(this)
    }

    private fun reportNavigationError(error: Throwable) {
        IllegalStateException("Navigation request has failed.", error)
            .logException(AppErrorCategory.navigation, null, ErrorLevel.ERROR)
    }
}
