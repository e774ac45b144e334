package base

import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.base.BaseInjectedActivity
import app.base.FragmentViewModel
import app.errors.logging.logException
import app.navigation3.NavigationRoute
import app.rx.ActivityEvent
import com.teldevo.logging.AppErrorCategory
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import dagger.android.AndroidInjection
import io.reactivex.subjects.BehaviorSubject
import theme.ThemeConfig
import tracking.Tracker

/**
 * Screen activity with a data-binding layout [B] and a view model [VM].
 *
 * The subclass names its layout in [getLayoutResId], creates its view model in [createViewModel]
 * and wires the two in [onBindViewModel]. The view model's routes are followed until the activity
 * is destroyed, and it gets the activity's lifecycle calls.
 */
abstract class BaseActivity<B : ViewDataBinding, VM : FragmentViewModel> : BaseInjectedActivity() {

    private val lifecycleEvents: BehaviorSubject<ActivityEvent> = BehaviorSubject.create()

    private var _binding: B? = null
    private var _viewModel: VM? = null

    /** The bound views; reading it before onCreate has inflated the layout, or after onDestroy, throws. */
    val binding: B get() = _binding ?: throw IllegalStateException("${javaClass.simpleName}: the layout is not bound")

    /** The view model; reading it before onCreate has created it, or after onDestroy, throws. */
    val viewModel: VM get() = _viewModel ?: throw IllegalStateException("${javaClass.simpleName}: the view model is not created")

    /** The view model while the activity has one. */
    protected val viewModelOrNull: VM? get() = _viewModel

    /** The tracker injected into the activity. */
    protected val tracker: Tracker get() = localization

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    protected abstract fun createViewModel(savedInstanceState: Bundle?): VM

    /** Wires the view model to the freshly inflated views. */
    protected open fun onBindViewModel(binding: B, viewModel: VM) = Unit

    /** Reads what the screen needs (e.g. the intent's extras); false closes the activity at once. */
    protected open fun prepare(savedInstanceState: Bundle?): Boolean = true

    /** Runs once the views show the view model. */
    protected open fun afterBindingSetup(savedInstanceState: Bundle?) = Unit

    /** The colour of the screen's status bar; null leaves the theme's. */
    protected open fun getThemeConfig(): ThemeConfig? = null

    /** Completes the stream it is composed into once the activity reaches [event]. */
    fun <T> bindUntilEvent(event: ActivityEvent): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycleEvents, event)

    /** The same, for the screens' own name of the stage. */
    fun <T> bindUntilEvent(event: lifecycle.LifecycleEvent): LifecycleTransformer<T> =
        bindUntilEvent(ActivityEvent.valueOf(event.name))

    /** The status bar's style: [getThemeConfig]'s, else the theme's. */
    open fun getStatusBarStyle(): ThemeConfig = getThemeConfig() ?: ThemeConfig()

    override fun goBack() {
        // The view model may handle the back step itself, then the activity stays.
        if (!viewModel.isFinishing) {
            super.goBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are injected before anything below reads them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        lifecycleEvents.onNext(ActivityEvent.CREATE)
        if (!prepare(savedInstanceState)) {
            finish()
            return
        }
        (getThemeConfig() ?: getStatusBarStyle().takeIf { it.backgroundColor != 0 })?.let { window.statusBarColor = it.backgroundColor }

        val binding: B = DataBindingUtil.inflate(layoutInflater, getLayoutResId(), null, false)
        _binding = binding
        setContentView(binding.root)

        val viewModel = createViewModel(savedInstanceState)
        _viewModel = viewModel
        viewModel.restoreState(savedInstanceState)
        viewModel.routeObservable
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(::navigateTo, ::reportNavigationError)

        // Data binding variable id of the layout's view model
        binding.setVariable(60, viewModel)
        onBindViewModel(binding, viewModel)
        binding.executePendingBindings()
        afterBindingSetup(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        lifecycleEvents.onNext(ActivityEvent.START)
        viewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        lifecycleEvents.onNext(ActivityEvent.RESUME)
        viewModel.onResume()
    }

    override fun onPause() {
        lifecycleEvents.onNext(ActivityEvent.PAUSE)
        viewModel.pause()
        super.onPause()
    }

    override fun onStop() {
        lifecycleEvents.onNext(ActivityEvent.STOP)
        super.onStop()
    }

    override fun onDestroy() {
        lifecycleEvents.onNext(ActivityEvent.DESTROY)
        _viewModel?.release()
        _viewModel = null
        _binding = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.saveState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The view model sees the result first, and returning true consumes it.
        if (!viewModel.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!viewModel.onBackPressed()) super.onBackPressed()
    }

    private fun navigateTo(route: NavigationRoute) {
        route.navigate(this)
    }

    private fun reportNavigationError(throwable: Throwable) {
        IllegalStateException("Navigation request has failed.", throwable).logException(AppErrorCategory.default)
    }
}
