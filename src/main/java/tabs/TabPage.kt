package tabs

import androidx.fragment.app.Fragment
import app.tracking.TrackScreen
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * One page of a bottom tab. The tab host shows its fragment and marks it active while shown.
 */
abstract class TabPage {

    private val visibility: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * A new fragment showing this page.
     */
    open fun getFragment(): Fragment = createTabFragment()

    /**
     * Creates the page's fragment; pages that override [getFragment] need not implement it.
     */
    protected open fun createTabFragment(): Fragment =
        throw UnsupportedOperationException("${javaClass.simpleName} does not create a tab fragment")

    /**
     * Whether the page is shown, replaying the current value on subscription.
     */
    fun visibilityChanges(): Observable<Boolean> = visibility.distinctUntilChanged()

    val isActive: Boolean
        get() = visibility.value == true

    fun activate() {
        visibility.onNext(true)
    }

    fun deactivate() {
        visibility.onNext(false)
    }

    /**
     * The screen this page is tracked as, from its [TrackScreen] annotation.
     */
    fun trackingScreen(): TrackingScreen =
        javaClass.getAnnotation(TrackScreen::class.java)?.value ?: TrackingScreen.UNKNOWN
}
