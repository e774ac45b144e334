package app.uri

import app.fetch.FetchContext

/**
 * Turns a uri into [R], or returns null when it does not handle the uri.
 */
interface UriFetcher<T : Any, R : Any> {
    fun fetch(uri: T, fetchContext: FetchContext): R?
}
