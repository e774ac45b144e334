package rx

import com.trello.rxlifecycle2.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Subscribes a stream on [scheduler] and ends it with [lifecycle], so the work runs off the main
 * thread and stops when the owner is released. Usable with Observable and Single alike.
 */
class SchedulerTransformer<T>(
    private val scheduler: Scheduler,
    private val lifecycle: LifecycleTransformer<T>,
) : ObservableTransformer<T, T>, SingleTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.subscribeOn(scheduler).compose(lifecycle)

    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.subscribeOn(scheduler).compose(lifecycle)
}
