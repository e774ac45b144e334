/*
 * Turns the per-holder visibility reports of a VisibilityMonitor attached to the RecyclerView into
 * the becameVisible and becameInvisible streams of items, with no repeats. Reports pass through
 * visibilityEvents. Only VISIBLE and INVISIBLE reports are kept, and each is forced to INVISIBLE
 * while the content is hidden. Each report is then resolved to an item through itemAllocator and
 * checked against the visibleItems set. contentVisible gates the rest: showing the content starts
 * throttled scroll refreshes, and hiding it cancels them and marks every tracked item invisible.
 * The init block sets up all subscriptions before it attaches the monitor.
 */
package impressions

import androidx.recyclerview.widget.RecyclerView
import app.errors.logging.logException
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.EmptyBody
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import impressiontracking.ItemProvider
import visibility.VisibilityMonitor
import visibility.VisibilityState
import viewtracking.Impression as FeedItem

class VisibilityTracker(
    view: RecyclerView,
    contentVisibilityChanges: Observable<Boolean>,
    additionalScrollChanges: Observable<*>,
    private val itemAllocator: ItemProvider
) {
    private val scrollChanges = additionalScrollChanges
    val becameVisible: PublishSubject<FeedItem> = PublishSubject.create<FeedItem>()
    val becameInvisible: PublishSubject<FeedItem> = PublishSubject.create<FeedItem>()
    private val visibilityEvents: PublishSubject<VisibilityItem> = PublishSubject.create<VisibilityItem>()
    /**
     * Starts at false, so reports that arrive before the first content signal count as invisible,
     * and scroll refreshes stay off.
     */
    private val contentVisible: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val visibilityMonitor = VisibilityMonitor()
    private val disposables = CompositeDisposable()
    private val visibleItems: HashSet<FeedItem> = hashSetOf()

    init {
        visibilityMonitor.setListener { holder, visibilityState ->
            this.visibilityEvents.onNext(
                VisibilityItem(
                    holder.adapterPosition,
                    visibilityState
                )
            )
        }
        // Because of distinctUntilChanged, two true values in a row cannot add a second scroll
        // subscription.
        contentVisibilityChanges.distinctUntilChanged().subscribe(this.contentVisible)
        contentVisible
            .doOnNext { visible ->
                if (visible) {
                    subscribeThrottledScroll()
                } else {
                    // Only the scroll subscriptions live in disposables, so the subscriptions made
                    // in init keep running.
                    disposables.clear()
                }
            }
            .subscribe({ visible -> onContentVisibilityChange(visible) }, { logError(it) })
        visibilityEvents
            .filter {
                it.visibilityState == VisibilityState.VISIBLE ||
                        it.visibilityState == VisibilityState.INVISIBLE
            }
            // While the content is hidden, every reported item counts as invisible
            .flatMap { visibilityItem ->
                contentVisible.take(1).map { tabActive ->
                    if (tabActive) {
                        visibilityItem
                    } else {
                        VisibilityItem(visibilityItem.position, VisibilityState.INVISIBLE)
                    }
                }
            }
            .subscribe({ visibilityItem -> onItemVisibilityChange(visibilityItem) }, { logError(it) })
        visibilityMonitor.attach(view)
    }

    private fun onContentVisibilityChange(visible: Boolean) {
        visibilityMonitor.clear()
        if (visible) {
            visibilityMonitor.refresh()
        } else {
            // Emits an event for every tracked item before the set is emptied.
            Observable.fromIterable(visibleItems).subscribe { becameInvisible.onNext(it) }
            visibleItems.clear()
        }
    }

    private fun onItemVisibilityChange(item: VisibilityItem) {
        // If itemAllocator returns null for the position, the report is dropped.
        val feedItem = itemAllocator.getItem(item.position) ?: return
        when (item.visibilityState) {
            VisibilityState.VISIBLE -> {
                // A second VISIBLE report for the same item emits nothing; this relies on the
                // item's equals and hashCode.
                if (!visibleItems.contains(feedItem)) {
                    visibleItems.add(feedItem)
                    becameVisible.onNext(feedItem)
                }
            }
            VisibilityState.INVISIBLE -> {
                // remove returns false for an item that is not tracked, so INVISIBLE with no
                // earlier VISIBLE emits nothing.
                if (visibleItems.remove(feedItem)) {
                    becameInvisible.onNext(feedItem)
                }
            }
            else -> {}
        }
    }

    // Re-checks item visibility on extra scroll events, at most every 500 ms
    private fun subscribeThrottledScroll() {
        disposables.add(
            scrollChanges
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .subscribe({ visibilityMonitor.refresh() }, { logError(it) })
        )
    }

    private fun logError(e: Throwable) = e.logException(AppErrorCategory.tracking())

    class VisibilityItem(val position: Int, val visibilityState: VisibilityState)
}
