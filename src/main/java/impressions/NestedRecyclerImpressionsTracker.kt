package impressions

import androidx.recyclerview.widget.RecyclerView
import com.teldevo.shared.common.tracking.TrackingScreen
import impressiontracking.ItemProvider
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import tracking.Tracker
import viewtracking.Impression
import viewvisibility.RecyclerVisibility

/**
 * Tracks impressions of the items of horizontal lists nested in a screen's main list. Scrolling
 * the main list ([onScrolled]) re-checks which nested items are visible, as does scrolling a
 * nested list itself. Impressions are sent for the screen last given to [setScreen].
 */
class NestedRecyclerImpressionsTracker(private val tracker: Tracker) {

    private val screens = BehaviorSubject.create<TrackingScreen>()
    private val outerScrolls = PublishSubject.create<Any>()

    /** Whether the screen holding the lists is shown; nested items count as visible only then. */
    @Volatile
    private var screenVisible = true

    fun setScreen(screen: TrackingScreen) {
        screens.onNext(screen)
    }

    /** Starts tracking [recyclerView]; [itemAt] gives the impression of a position, or null. */
    fun attach(recyclerView: RecyclerView, itemAt: (Int) -> Impression?) {
        val itemProvider = object : ItemProvider {
            override fun getItem(position: Int): Impression? = itemAt(position)
        }
        val visibility = outerScrolls.map { screenVisible && RecyclerVisibility.isVisible(recyclerView) }
            .startWith(screenVisible && RecyclerVisibility.isVisible(recyclerView))
        val visibilityTracker = VisibilityTracker(recyclerView, visibility, outerScrolls, itemProvider)
        screens.take(1).subscribe { screen ->
            ImpressionTrackerImpl().trackItemAppearance(
                tracker,
                screen,
                visibilityTracker.becameVisible,
                visibilityTracker.becameInvisible,
                null
            )
        }
    }

    /** The screen was shown or hidden; nested lists are checked again. */
    fun setVisible(visible: Boolean) {
        screenVisible = visible
        outerScrolls.onNext(visible)
    }

    /** The main list scrolled, so nested lists may have come into or out of view. */
    fun onScrolled(recyclerView: RecyclerView) {
        outerScrolls.onNext(recyclerView)
    }
}
