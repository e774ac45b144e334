package app.search.live

import com.teldevo.shared.common.model.LoaderFeedback
import com.teldevo.shared.common.model.LoaderResult
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/** Where a loader publishes: its latest result (replayed), its failures and its live search notices. */
class DefaultLoaderCallbacks {
    val results: BehaviorSubject<LoaderResult> = BehaviorSubject.create()
    val errors: PublishSubject<Throwable> = PublishSubject.create()
    val feedback: PublishSubject<LoaderFeedback> = PublishSubject.create()
}
