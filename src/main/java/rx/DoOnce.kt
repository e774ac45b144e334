package rx

import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicBoolean

/** A consumer that passes only the first value it receives on to [consumer]. */
fun <T> doOnce(consumer: Consumer<T>): Consumer<T> {
    val done = AtomicBoolean(false)
    return Consumer { value ->
        if (done.compareAndSet(false, true)) {
            consumer.accept(value)
        }
    }
}
