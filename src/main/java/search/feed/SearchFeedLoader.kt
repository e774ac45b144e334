package search.feed

import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchFeedFeedback
import com.teldevo.shared.common.search.SearchFeedResult
import io.reactivex.Observable

/** A search's loader as a feed of one section; [load] asks it to go on loading. */
interface SearchFeedLoader {
    val results: Observable<SearchFeedResult>
    val errors: Observable<Throwable>
    val feedback: Observable<SearchFeedFeedback>

    fun visit(index: SearchFeedIndex)
    fun leave(index: SearchFeedIndex)
    fun load()
}

/** A [SearchFeedLoader] whose streams are read through functions. */
interface SearchLoaderContract : SearchFeedLoader {
    fun observeResults(): Observable<SearchFeedResult>
    fun observeFeedbacks(): Observable<SearchFeedFeedback>
    fun observeEvents(): Observable<Throwable>

    override val results: Observable<SearchFeedResult> get() = observeResults()
    override val feedback: Observable<SearchFeedFeedback> get() = observeFeedbacks()
    override val errors: Observable<Throwable> get() = observeEvents()
}
