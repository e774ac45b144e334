/*
 * Keeps an integer per string key in a concurrent map and publishes each real change through a
 * subject, so callers can read a value or follow its updates.
 */
package app.evtato

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * A [EvtaToStore] contains key value pairs and publishes changes to them.
 */
class EvtaToStore {

    private val values = ConcurrentHashMap<String, Int>()
    private val updates: PublishSubject<Pair<String, Int>> = PublishSubject.create()

    /**
     * A missing key is stored as 0; putIfAbsent returns null after inserting, so the result falls
     * through to 0.
     */
    fun valueFor(key: String): Int = values[key]
        ?: values.putIfAbsent(key, 0)
        ?: 0

    @Suppress("ElvisOperatorInsteadOfIfWhen")
    fun setValue(key: String, integer: Int?) {
        // Null stores DEFAULT; an update is sent only if the previous value differed, so setting 3
        // over 3 sends nothing.
        with(values.put(key, integer ?: DEFAULT)) {
            if (this != (integer ?: DEFAULT)) updates.onNext(key to (integer ?: DEFAULT))
        }
    }

    fun observeChanges(): Observable<Pair<String, Int>> = updates
        .distinctUntilChanged { t1, t2 -> t1.first == t2.first && t1.second == t2.second }

    /**
     * The starting value is read when observeKey is called, not when it is subscribed.
     */
    fun observeKey(forKey: String) = observeChanges()
        .filter { (key, _) -> key == forKey }
        .map { (_, newValue) -> newValue }
        .distinctUntilChanged()
        .startWith(valueFor(forKey))

    companion object {

        private const val DEFAULT = 0
    }
}
