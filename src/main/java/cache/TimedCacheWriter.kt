/*
 * Decides how a cache request is written and builds a delayed cache job for it. The factory hands
 * AllLoadedState requests whose source is not the memory cache to TimedCacheWriter, and every
 * other request to the default writer. execute then turns the request into a CacheJob carrying
 * durationMillis as its delay, and either stores or fetches it depending on the request's state
 * type.
 */
package cache

import job.CacheJob
import source.CacheSource
import state.AllLoadedState
import state.CombinedLocaleFactory
import state.RemoteLoadedState

class TimedCacheWriter(
    private val store: CacheStore,
    private val request: CombinedLocaleFactory,
    val durationMillis: Int,
    val allowStale: Boolean
) : CacheWriter {

    class TimedCacheWriterFactory(
        private val durationMillis: Int = 100,
        private val allowStale: Boolean = false,
    ) : CacheWriter.Factory {

        init {
            // Zero or a negative duration throws IllegalArgumentException when the factory is
            // built, before any writer exists.
            require(durationMillis > 0) { "durationMillis must be > 0."}
        }

        override fun create(
            store: CacheStore,
            request: CombinedLocaleFactory
        ): CacheWriter {
            // Only loaded states that did not come from the memory cache get a timed writer
            return if ((request is AllLoadedState) && (request.source == CacheSource.MEMORY_CACHE)) {
                CacheWriter.Factory.Default.create(store, request)
            } else if (request is AllLoadedState) {
                TimedCacheWriter(store, request, durationMillis, allowStale)
            } else {
                CacheWriter.Factory.Default.create(store, request)
            }
        }

        /**
         * Factories with the same duration and allowStale compare equal.
         */
        override fun equals(other: Any?): Boolean {
            return this === other ||
                    other is TimedCacheWriterFactory &&
                    durationMillis == other.durationMillis &&
                    allowStale == other.allowStale
        }

        override fun hashCode(): Int {
            // For 100 ms and allowStale false this gives 31 * 100 + 1237 = 4337.
            var result = durationMillis
            result = 31 * result + allowStale.hashCode()
            return result
        }
    }

    init {
        require(durationMillis > 0) { "durationMillis must be > 0."}
    }

    override fun execute() {
        // remote is true for any request that is not an AllLoadedState, and for an AllLoadedState
        // that is not fresh.
        val job = CacheJob(
            requestId = store.keys(),
            locale = request.locale(),
            resources = request.resources().toList(),
            delay = durationMillis,
            remote = (request !is AllLoadedState) || !request.isFresh(),
            allowStale = allowStale
        )
        // A request of neither state type gets a job built but never used.
        if (request is AllLoadedState) {
            store.putCache(job)
        } else if (request is RemoteLoadedState) {
            store.fetch(job)
        }
    }
}
