/*
 * Forwards each submitted metric through a PublishSubject to the processor, subscribed once at
 * construction, so processing runs synchronously on the submitting thread; stream errors are
 * wrapped and logged.
 */
package app.performance

import app.errors.logging.logException
import com.teldevo.logging.AppErrorCategory
import io.reactivex.subjects.PublishSubject

class PerformanceEventSubmitter(processor: PerformanceMetricsProcessor) : Performance {

    private val subject: PublishSubject<PerformanceMetric> = PublishSubject.create()

    init {
        // If process throws, the subscriber logs it and is disposed, so later metrics go
        // unprocessed.
        subject.subscribe(
            { event -> processor.process(event) },
            { throwable ->
                val exception = IllegalStateException("Performance submit events stream failed", throwable)
                exception.logException(AppErrorCategory.performance)
            }
        )
    }

    override fun submit(performanceMetric: PerformanceMetric) {
        subject.onNext(performanceMetric)
    }

}
