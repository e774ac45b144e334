/*
 * Runs a search's polling as a chain of SearchState states. setState stores a state and calls its
 * enter, which may chain other states, and start calls the current state's start. Results go out
 * on a replay-one stream so a late subscriber still gets the latest, and errors go out on a plain
 * stream.
 */
package app.search3

import app.loading.SearchResult2
import app.webservices.SearchWebService
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject

class SearchSession(
    val searchParams: SearchParams,
    val searchWebService: SearchWebService,
    val tokens: List<SearchPollToken>
) {
    private var state: SearchState = InitialSearchState()
    private val resultSubject = ReplaySubject.createWithSize<SearchResult2>(1)
    private val errorSubject = PublishSubject.create<Throwable>()
    val results: Observable<SearchResult2> = resultSubject
    val errors: Observable<Throwable> = errorSubject

    fun complete() = resultSubject.onComplete()

    fun setState(state: SearchState) {
        this.state = state
        state.enter(this)
    }

    fun start() = state.start(this)

    fun emitResult(result: SearchResult2) = resultSubject.onNext(result)
}
