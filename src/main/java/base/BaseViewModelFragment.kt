package base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.base.FragmentViewModel
import app.errors.logging.logException
import com.teldevo.logging.AppErrorCategory
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import interactors.SystemBarStyleInteractor
import io.reactivex.subjects.BehaviorSubject
import kotlin.reflect.KClass
import screenlifecycle.ScreenLifecycleEvent
import theme.ThemeConfig

/**
 * Screen fragment of tab page [P] with a view model [VM] and a data-binding layout [B].
 *
 * The subclass names its layout in [setContentLayout], binds the inflated views in [bindView] and
 * hands over its view model once with [initViewModel]. [onVisibilityChanged] follows whether the
 * screen is resumed and not hidden. A view model that is a [FragmentViewModel] follows the
 * fragment's start, resume, pause and destroy, and its routes are navigated while the view lives.
 */
abstract class BaseViewModelFragment<P : Any, VM : Any, B : ViewDataBinding> : Fragment() {

    @LayoutRes
    private var layoutRes: Int = 0

    private var bindingOrNull: B? = null

    private val lifecycleEvents = BehaviorSubject.create<ScreenLifecycleEvent>()

    /** The tab page this screen is shown for. */
    abstract val kClass: KClass<P>

    /** The system bars' look while the screen is shown in the primary theme. */
    open val primaryThemeConfig: ThemeConfig = ThemeConfig()

    /** The system bars' look while the screen is shown in the secondary theme. */
    open val secondaryThemeConfig: ThemeConfig = ThemeConfig()

    /** Whether the screen's own bar behaviour is switched on; off unless the subclass says so. */
    open val isEnabled: Boolean
        get() = false

    /** The view model, or null before [initViewModel] ran. */
    var viewModelOrNull: VM? = null
        private set

    /** The view model; reading it before [initViewModel] throws. */
    val viewModel: VM
        get() = viewModelOrNull ?: error("${javaClass.simpleName}: the view model is not set yet")

    /** The bound views, from onCreateView until onDestroyView; reading it outside throws. */
    val binding: B
        get() = bindingOrNull ?: error("${javaClass.simpleName}: the view is not created")

    /** Called before the view is inflated; the subclass calls [setLayoutRes] here. */
    protected abstract fun setContentLayout(context: Context)

    /** Binds the freshly inflated views. */
    protected abstract fun bindView(binding: B)

    protected fun setLayoutRes(@LayoutRes layoutRes: Int) {
        this.layoutRes = layoutRes
    }

    protected fun initViewModel(viewModel: VM) {
        viewModelOrNull = viewModel
    }

    /**
     * Colors the system bars for this screen: the status bar from [primaryThemeConfig] and the
     * navigation bar from [secondaryThemeConfig]. THEMED_DARK gives dark status bar icons in the
     * light theme and light ones in the dark theme; ALWAYS_LIGHT always gives light icons.
     */
    protected fun refreshScreen() {
        val window = activity?.window ?: return
        val isNightMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        val isLightStatusBar =
            primaryThemeConfig.appearance == ThemeConfig.ThemeMode.THEMED_DARK && !isNightMode
        SystemBarStyleInteractor().apply(
            window,
            requireContext(),
            primaryThemeConfig,
            secondaryThemeConfig,
            isLightStatusBar,
        )
    }

    /** Called with true when the screen becomes visible to the user and false when it stops being. */
    protected open fun onVisibilityChanged(isVisible: Boolean) = Unit

    /** Completes the stream when [event] happens. */
    fun <T> bindUntilEvent(event: ScreenLifecycleEvent): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycleEvents, event)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleEvents.onNext(ScreenLifecycleEvent.CREATE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setContentLayout(requireContext())
        val binding: B = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        bindingOrNull = binding
        // A view made again (back from the back stack) begins a new view lifetime: the last one's
        // DESTROY_VIEW, replayed to new subscribers, must not end the streams bound to this one.
        lifecycleEvents.onNext(ScreenLifecycleEvent.CREATE)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(binding)
        (viewModelOrNull as? FragmentViewModel)?.routeObservable
            ?.compose(bindUntilEvent(ScreenLifecycleEvent.DESTROY_VIEW))
            ?.subscribe({ route -> route.navigate(this) }, { error -> error.logException(AppErrorCategory.navigation) })
    }

    override fun onStart() {
        super.onStart()
        lifecycleEvents.onNext(ScreenLifecycleEvent.START)
        (viewModelOrNull as? FragmentViewModel)?.onStart()
    }

    override fun onResume() {
        super.onResume()
        lifecycleEvents.onNext(ScreenLifecycleEvent.RESUME)
        (viewModelOrNull as? FragmentViewModel)?.onResume()
        if (!isHidden) onVisibilityChanged(true)
    }

    override fun onPause() {
        if (!isHidden) onVisibilityChanged(false)
        lifecycleEvents.onNext(ScreenLifecycleEvent.PAUSE)
        (viewModelOrNull as? FragmentViewModel)?.pause()
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) onVisibilityChanged(!hidden)
    }

    override fun onStop() {
        lifecycleEvents.onNext(ScreenLifecycleEvent.STOP)
        super.onStop()
    }

    override fun onDestroyView() {
        lifecycleEvents.onNext(ScreenLifecycleEvent.DESTROY_VIEW)
        super.onDestroyView()
        bindingOrNull = null
    }

    override fun onDestroy() {
        lifecycleEvents.onNext(ScreenLifecycleEvent.DESTROY)
        (viewModelOrNull as? FragmentViewModel)?.release()
        super.onDestroy()
    }
}
