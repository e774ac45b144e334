package storage

import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsEditor
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import tracking.Tracker

/** The filters a screen ([name], on [screen]) works on, and each time they are set. */
class FilterStorage(private val screen: TrackingScreen, private val tracker: Tracker, private val name: String) {

    private val changes = PublishSubject.create<Filters>()

    private var filters: Filters? = null

    fun setFilters(filters: Filters) {
        this.filters = filters
        changes.onNext(filters)
    }

    fun changes(): Observable<Filters> = changes

    /** The search params the filters set; none before any are set. */
    val searchParams: SearchParams
        get() = filters?.let { SearchParamsEditor(it).toSearchParams() } ?: SearchParams()
}
