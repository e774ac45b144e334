package app.savedstate

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.effects.CloseEffect
import app.errors.logging.ErrorSubCategory
import app.errors.logging.logException
import app.navigation3.NavigationRoute
import tracking.Tracker
import tracking.TrackingEvent
import com.teldevo.shared.common.tracking.TrackingScreen
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * View model of a Compose screen: screens send [BaseEvent]s to [onEvent], and the view model
 * answers with state flows of its own plus the effects kept here: a pending navigation route
 * ([navigationEvents]), a pending error ([errors]) and the loading flag ([loading]). A pending
 * effect stays until the screen reports it consumed ([Events.NavigationConsumed],
 * [Events.ErrorConsumed]), so an effect that arrives while the screen is paused is not lost.
 */
abstract class BaseMviViewModel(protected val savedStateHandle: SavedStateHandle) :
    ViewModel(), CoroutineScope {

    @Inject
    lateinit var tracker: Tracker

    /**
     * Tracking data of the screen, sent as a screen view on every resume.
     */
    protected abstract val trackingData: ScreenTrackingData

    /**
     * Category uncaught coroutine failures of this view model are logged under.
     */
    protected abstract val errorCategory: ErrorSubCategory

    /**
     * Uncaught failures are logged and then shown through [errors].
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.logException(errorCategory)
        postError(exception)
    }

    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext + exceptionHandler

    private val navigationState = MutableStateFlow<NavigationRoute?>(null)

    /**
     * The route waiting to be dispatched by the screen, or null.
     */
    val navigationEvents: StateFlow<NavigationRoute?> = navigationState.asStateFlow()

    private val errorState = MutableStateFlow<Throwable?>(null)

    /**
     * The error waiting to be shown by the screen, or null.
     */
    val errors: StateFlow<Throwable?> = errorState.asStateFlow()

    private val loadingState = MutableStateFlow(false)

    val loading: StateFlow<Boolean> = loadingState.asStateFlow()

    /**
     * Entry point of all screen events; common events are handled by [handleBaseEvent], the
     * screen's own by [handleEvent].
     */
    open fun onEvent(event: BaseEvent) {
        when (event) {
            is Events -> handleBaseEvent(event)
            else -> handleEvent(event)
        }
    }

    protected open fun handleEvent(event: BaseEvent) = Unit

    protected open fun handleBaseEvent(event: Events) {
        when (event) {
            // Back closes the screen unless a subclass handles it first.
            Events.BackPressed -> postRoute(CloseEffect())
            Events.NavigationConsumed -> navigationState.value = null
            Events.ErrorConsumed -> errorState.value = null
        }
    }

    /**
     * Called by the screen on every resume.
     */
    open fun onResume() {
        trackScreenView()
    }

    protected open fun trackScreenView() {
        check(trackingData.screen != TrackingScreen.UNKNOWN) { "TrackingScreen.UNKNOWN is deprecated and can't be used" }
        tracker.buildEvent(TrackingEvent.SCREEN_VIEW, trackingData.screen)
            .track()
    }

    protected fun postRoute(route: NavigationRoute) {
        navigationState.value = route
    }

    protected open fun postError(error: Throwable) {
        errorState.value = error
    }

    protected fun setLoading(isLoading: Boolean) {
        loadingState.value = isLoading
    }

    /**
     * Tracking data whose screen id survives process death in the saved state.
     */
    protected fun createTrackingData(screen: TrackingScreen, id: String? = null) =
        ScreenTrackingData(screen, id, savedStateHandle)

    /**
     * A state flow delegate saved under the delegated property's name; see [SavedStateFlowProperty].
     */
    protected fun <T : Parcelable> savedStateFlow(default: T): SavedStateFlowProperty<T> =
        SavedStateFlowProperty(savedStateHandle, default, this)

    protected fun <T : Parcelable> rememberValue(default: T): SavedStateFlowProperty<T> =
        savedStateFlow(default)

    /**
     * Restores [flow]'s value saved under [key] and saves every later value there.
     */
    protected fun <T : Parcelable> restoreFlow(flow: MutableStateFlow<T>, key: String): MutableStateFlow<T> {
        savedStateHandle.get<T>(key)?.let { flow.value = it }
        launch {
            flow.collect { savedStateHandle[key] = it }
        }
        return flow
    }

    /**
     * Events every screen sends. [BackPressed] is the back press: by default it posts a
     * [CloseEffect], unless a subclass handles it first.
     */
    sealed class Events : BaseEvent() {
        data object BackPressed : Events()

        data object NavigationConsumed : Events()

        data object ErrorConsumed : Events()
    }
}
