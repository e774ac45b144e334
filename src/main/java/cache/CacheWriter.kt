/*
 * Defines a one-shot writer that puts a request's outcome into a cache store, built through a
 * factory. The default writer builds a job from the store's key and the request's locale and
 * resources. It then stores that job for a fully loaded request, or fetches it for a remote one.
 */
package cache

import job.CacheJob
import state.AllLoadedState
import state.CombinedLocaleFactory
import state.RemoteLoadedState

/**
 * Writes the outcome of one request into a [CacheStore].
 */
interface CacheWriter {
    fun execute()

    fun interface Factory {
        fun create(store: CacheStore, request: CombinedLocaleFactory): CacheWriter

        companion object {
            /** Writes at once, without delay. */
            @JvmField
            val Default: Factory = Factory { store, request -> ImmediateCacheWriter(store, request) }
        }
    }
}

private class ImmediateCacheWriter(
    private val store: CacheStore,
    private val request: CombinedLocaleFactory
) : CacheWriter {
    override fun execute() {
        // remote is true for anything not fully loaded; every job built here has delay 0 and
        // allowStale false.
        val job = CacheJob(
            requestId = store.keys(),
            locale = request.locale(),
            resources = request.resources().toList(),
            delay = 0,
            remote = request !is AllLoadedState,
            allowStale = false
        )
        // A request of neither type builds the job but does nothing with it.
        if (request is AllLoadedState) {
            store.putCache(job)
        } else if (request is RemoteLoadedState) {
            store.fetch(job)
        }
    }
}
