/*
 * Turns the host's lifecycle calls into Stage values on a subject and passes navigation requests
 * to the host as routes. Each lifecycle method emits its own stage: restoreState sends CREATE,
 * onStart START, onResume RESUME, pause PAUSE and release DESTROY. untilEvent and untilDestroy
 * build transformers from that subject, so a stream ends at the chosen stage. onResume records a
 * screen view first when enabled and annotated, and release cancels the coroutine scope after
 * sending DESTROY.
 */
package app.base

import android.content.Intent
import android.os.Bundle
import androidx.databinding.BaseObservable
import app.navigation3.NavigationRoute
import com.teldevo.shared.common.tracking.TrackingScreen
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import app.tracking.TrackScreen
import tracking.Tracker
import tracking.TrackingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

abstract class BaseViewModel protected constructor(
    open val tracker: Tracker,
    private val trackScreenOnResume: Boolean,
) : BaseObservable(), FragmentViewModel {

    /**
     * Screen views are tracked on resume by default.
     */
    constructor(tracker: Tracker) : this(tracker, true)

    /**
     * A BehaviorSubject, so a late subscriber first receives the most recent stage.
     */
    private val lifecycleSubject: BehaviorSubject<FragmentViewModel.Stage> = BehaviorSubject.create()
    /**
     * A PublishSubject, so routes sent while nobody is subscribed are lost rather than replayed.
     */
    private val routeSubject: PublishSubject<NavigationRoute> = PublishSubject.create()
    /**
     * SupervisorJob keeps one failed child from cancelling the others; release cancels the scope,
     * so anything launched after that does not run.
     */
    protected val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun isFinishing(): Boolean = onBackPressed()

    open fun <T> untilDestroy(): LifecycleTransformer<T> = untilEvent(FragmentViewModel.Stage.DESTROY)

    open fun <T> untilEvent(event: FragmentViewModel.Stage): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    open val trackingScreen: TrackingScreen
        get() = javaClass.getAnnotation(TrackScreen::class.java)?.value ?: TrackingScreen.UNKNOWN

    open fun hasTrackingScreen(): Boolean = trackingScreen != TrackingScreen.UNKNOWN

    open val lifecycleObservable: Observable<FragmentViewModel.Stage>
        get() = lifecycleSubject

    /**
     * Returning false lets the activity fall back to its default result handling.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    protected open fun trackScreenView(screen: TrackingScreen) {
        tracker.buildEvent(TrackingEvent.SCREEN_VIEW, screen).track()
    }

    override fun onBackPressed(): Boolean = false

    override val routeObservable: Observable<NavigationRoute>
        get() = routeSubject

    override fun release() {
        // DESTROY is sent before the scope is cancelled, so streams bound with untilDestroy end
        // first.
        lifecycleSubject.onNext(FragmentViewModel.Stage.DESTROY)
        scope.cancel()
    }

    override fun saveState(state: Bundle) {}

    override fun restoreState(bundle: Bundle?) {
        // Emitted whether or not a bundle is given; an override that skips super emits no CREATE.
        lifecycleSubject.onNext(FragmentViewModel.Stage.CREATE)
    }

    override fun pause() {
        lifecycleSubject.onNext(FragmentViewModel.Stage.PAUSE)
    }

    override fun onResume() {
        // The screen view is recorded before RESUME is emitted.
        if (trackScreenOnResume && hasTrackingScreen()) {
            trackScreenView(trackingScreen)
        }
        lifecycleSubject.onNext(FragmentViewModel.Stage.RESUME)
    }

    override fun onStart() {
        lifecycleSubject.onNext(FragmentViewModel.Stage.START)
    }

    override fun navigate(route: NavigationRoute) {
        // Subscribers receive the route on the caller's thread.
        routeSubject.onNext(route)
    }
}
