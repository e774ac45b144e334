package app.savedstate

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.errors.logging.logException
import app.extensions.liveData
import app.extensions.readOnly
import app.state.MutableCalendarState
import app.livedata.MutableEvent
import app.navigation3.NavigationRoute
import app.services.ConnectivityMonitor
import app.services.launchActiveCollector
import tracking.Tracker
import tracking.TrackingEvent
import com.teldevo.feature.shared.FeatureSharedErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Just a simple [ViewModel] implementation wit [Parcelable] saved state and an event bus
 * via [LiveData] for errors and route - [errors] and [route].
 */
abstract class BaseViewModel(protected val savedStateHandle: SavedStateHandle) :
    ViewModel(), CoroutineScope {

    @Inject
    open lateinit var tracker: Tracker

    /**
     * Created once per view model; it logs uncaught coroutine failures and forwards them to
     * postError.
     */
    private val exceptionHandler = ErrorHandler(this)

    /**
     * Every launch on this scope inherits the view model's job and dispatcher plus the handler, so
     * uncaught failures reach errors, and all work stops when the view model is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext + exceptionHandler

    /**
     * Event emitter for error events. Beware to post on main dispactcher!
     */
    private val errorSource = MutableEvent<Throwable>()

    /**
     * Listen to error events.
     */
    val errors = errorSource.liveData()

    /**
     * Event emitter for navigation events. Beware to post on main dispactcher!
     */
    private val routeSource = MutableEvent<NavigationRoute>()

    /**
     * Listen to navigation events.
     */
    val route = routeSource.liveData()

    /**
     * State emitter for loading state - i.e. pass the progress loading indicator.
     * Screen IO.
     */
    private val loadingState = MutableCalendarState(false)

    /**
     * Loading state listener.
     */
    val isLoading = loadingState.readOnly()

    private val observers = ArrayList<Pair<MutableLiveData<*>, Observer<Any>>>()

    /**
     * Provide your own [ScreenTrackingData] to provide screen tracking data.
     */
    protected abstract val trackingData: ScreenTrackingData

    /**
     * Override to disable the screen view tracking.
     */
    protected open val isTrackingEnabled = true

    /**
     * Override this for more error handling.
     */
    protected open fun postError(error: Throwable) {
        errorSource.value = error
    }

    /**
     * Post a navigation event.
     */
    protected open fun postRoute(route: NavigationRoute) {
        routeSource.value = route
    }

    /**
     * Manually track the screen view.
     */
    open fun trackScreenView() {
        // Returning early skips the check below, so disabled screens never read trackingData.
        if (!isTrackingEnabled) return
        check(trackingData.screen != TrackingScreen.UNKNOWN) { "TrackingScreen.UNKNOWN is deprecated and can't be used" }
        tracker.buildEvent(TrackingEvent.SCREEN_VIEW, trackingData.screen)
            .track()
    }

    /**
     * Called by the screen on every resume; tracks the screen view.
     */
    open fun onScreenResumed() {
        trackScreenView()
    }

    /**
     * Execute the block with the loading indicator.
     */
    open fun CoroutineScope.launchWithLoading(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit,
    ) = launch(context, start) {
        // Set inside the coroutine, so with CoroutineStart.LAZY the indicator only appears once
        // the job actually starts.
        loadingState.value = true
        try {
            block()
        } catch (t: Throwable) {
            loadingState.value = false
            throw t
        }
        loadingState.value = false
    }

    /**
     * Set that the job will enable the loading state again after an error.
     */
    open fun Job.setLoadingOnError() {
        invokeOnCompletion {
            // Fires for any non-null cause, which includes cancellation as well as errors.
            if (it != null) loadingState.value = true
        }
    }

    /**
     * Collects the connectivity of the monitor in this scope and executes the callback
     * once the connection is active. If [toggleLoading] is set, the loading state is
     * shown while there is no connection.
     */
    open fun ConnectivityMonitor.doOnActive(
        toggleLoading: Boolean = true,
        ignoreChange: Boolean = false,
        callback: () -> Unit,
    ) = launchActiveCollector(this@BaseViewModel, {
        // it is true while connected, so loading shows exactly while the connection is not active.
        if (toggleLoading) loadingState.value = it.not()
    }, ignoreChange, callback)

    override fun onCleared() {
        super.onCleared()
        removeObservers()
    }

    protected fun MutableCalendarState<Parcelable>.restoreLiveData(key: String) = apply {
        val liveData = this

        // Restore before observing: observeForever delivers the current value at once, which
        // writes the restored value straight back under the same key.
        val restored = savedStateHandle.get<Parcelable>(key)
        if (null != restored) liveData.value = restored

        // an observer for saving new states
        val observer = Observer<Parcelable> {
            savedStateHandle[key] = it
        }

        // Stored as Observer<Any> so observers of different value types fit one list for removal.
        @Suppress("UNCHECKED_CAST")
        observers.add(Pair(liveData, observer as Observer<Any>))
        // There is no lifecycle owner here, so this registration has to be undone in onCleared.
        liveData.observeForever(observer)
    }

    /**
     * Restores [liveData] from the saved state under [key] and saves each later value there.
     */
    @JvmName("restoreLiveDataOf")
    protected fun <T : Parcelable, L : MutableCalendarState<T>> restoreLiveData(liveData: L, key: String): L {
        @Suppress("UNCHECKED_CAST")
        (liveData as MutableCalendarState<Parcelable>).restoreLiveData(key)
        return liveData
    }

    protected fun MutableStateFlow<Parcelable>.restoreFlow(key: String) = apply {
        val restored = savedStateHandle.get<Parcelable>(key)
        if (null != restored) this.value = restored
        // Runs until the view model scope is cancelled; a StateFlow emits its current value first,
        // so the restored value is saved again immediately.
        launch {
            collect {
                savedStateHandle[key] = it
            }
        }
    }

    private fun removeObservers() {
        // remove the observers registered with observeForever
        observers.forEach { it.first.removeObserver(it.second) }
    }

    protected fun remember(default: Any?, onChange: ((Any?) -> Unit)? = null): SavedStateProperty {
        return SavedStateProperty(savedStateHandle, default, onChange)
    }

    /** A typed [remember]: the property's value is kept in the saved state. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> rememberSaved(default: T, onChange: ((T) -> Unit)? = null): ReadWriteProperty<Any?, T> {
        val saved = remember(default) { onChange?.invoke(it as T) }
        return object : ReadWriteProperty<Any?, T> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): T = saved.getValue(thisRef, property) as T

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                saved.setValue(thisRef, property, value)
            }
        }
    }

    protected fun <T : Parcelable> rememberValue(defaultValue: T): SavedStateFlowProperty<T> {
        return SavedStateFlowProperty(savedStateHandle, defaultValue, this)
    }

    /**
     * context provider
     */
    protected class ErrorHandler(private val viewModel: BaseViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Logged before postError runs, so the error is recorded even if an override of
            // postError throws.
            exception.logException(FeatureSharedErrorCategory.General.toErrorCategory())
            viewModel.postError(exception)
        }
    }

    fun TrackingScreen.remember(id: String? = null) =
        ScreenTrackingData(this, id, savedStateHandle)
}
